/*
 * Draws the portfolio introduction as a composable: a padded, full-width column that scrolls
 * vertically and shows a bold heading and then body text. Both texts come from string resources
 * and use the theme's onSurface color, and a trailing spacer follows them.
 */
package app.ui.advisor.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

internal object PortfolioIntroLambda {
    /**
     * Padding comes before verticalScroll in the chain, so the horizontal inset stays fixed while
     * the content scrolls inside it. rememberScrollState keeps the scroll position across
     * recompositions.
     */
    val content: @Composable () -> Unit = {
        Column(
            modifier =
                Modifier
                    .padding(
                        start = Dimens.large,
                        end = Dimens.large,
                    ).fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
            ) {
                // The heading gets large vertical padding, and the body below it gets only small
                // padding.
                Text(
                    text = stringResource(R.string.how_we_build_your_portfolio),
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(vertical = Dimens.large),
                )
                Text(
                    text = stringResource(R.string.how_we_build_your_portfolio_body),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(vertical = Dimens.small),
                )
                // This gap sits inside the scrolling column, so it scrolls with the text and ends
                // the content with extra space.
                HeightSpacer(Dimens.xxLarge)
            }
        }
    }
}
