/*
 * Draws a static explanatory header: a bold heading and a body paragraph, both read from string
 * resources. They are stacked at the top-start of a horizontally padded column that can scroll
 * vertically. The object is called like a function through its invoke operator, so callers write
 * ProfileHeaderContent(). It takes no parameters and holds no state of its own besides the scroll
 * position.
 */
package app.investments.viewmodel

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

internal object ProfileHeaderContent {

    @Composable
    internal operator fun invoke() {
        // Padding is applied before fillMaxWidth, so the text sits Dimens.large in from each side
        // of the full width. rememberScrollState keeps the scroll offset across recompositions.
        Column(
            modifier = Modifier
                .padding(start = Dimens.large, end = Dimens.large)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.why_we_ask_about_market),
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = Dimens.large)
                )

                Text(
                    text = stringResource(R.string.your_investment_profile_is_designed),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = Dimens.small)
                )
                // Adds trailing space below the paragraph so the end of the content does not sit
                // flush against the bottom edge when scrolled.
                HeightSpacer(Dimens.xxLarge)
            }
        }
    }
}
