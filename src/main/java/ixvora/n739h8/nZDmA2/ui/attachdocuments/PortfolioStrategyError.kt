/*
 * Renders an error card for the portfolio strategy and lets the user retry by tapping a reload
 * line. A Row places a bold decoded text on the left, spaced from a Column that stacks a title, a
 * description and the clickable reload text. The composable holds no state of its own, and tapping
 * only invokes the caller's onRefresh, so the caller decides what a retry does and when the card
 * goes away.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocuments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.AppFonts
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

const val MAX_ERROR_COUNT = 4

@Composable
fun portfolioStrategyError(
    onRefresh : () -> Unit
) {


    // The 1dp border takes the theme's error color, so the outline follows the active color scheme
    // rather than a fixed resource.
    Card(
        elevation = CardDefaults.elevatedCardElevation(),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.error)
    ) {

        // Top alignment keeps the leading text level with the title instead of centering it
        // against the taller column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.standardSmall,
                    top = Dimens.standard,
                    end = Dimens.standardSmall,
                    bottom = Dimens.standard
                ),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // This text is produced by StringDecoder.decode on every composition. Its size reuses
            // Dimens.iconMediumSmall as a font size, so changing that dimension also resizes this
            // text.
            Text(
                text = StringDecoder.decode("YotB"),
                color = colorResource(R.color.error_text_color),
                fontSize = Dimens.iconMediumSmall,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.TyrianFontFamily
            )
            WidthSpacer(width = Dimens.medium)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title and description share the error_text_color resource and the
                // titleMedium style, and differ only in font weight.
                Text(
                    text = stringResource(R.string.portfolio_strategy_error_title),
                    color = colorResource(R.color.error_text_color),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                HeightSpacer(height = Dimens.xSmall)
                Text(
                    text = stringResource(R.string.portfolio_strategy_error_description),
                    color = colorResource(R.color.error_text_color),
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.titleMedium
                )
                HeightSpacer(height = Dimens.xSmall)
                // The same resource id is passed as both the text and its annotated portion, and
                // the positional true goes to the formatter unchanged.
                Text(
                    text = TextFormatter.annotatedStringBoldUnderlined(
                        textId = R.string.portfolio_strategy_reload_error,
                        annotatedTextId = R.string.portfolio_strategy_reload_error,
                        true
                    ),
                    modifier = Modifier.clickable {
                        // The tap only forwards to the caller; no retry counting or loading state
                        // is kept here.
                        onRefresh()
                    },
                    color = MaterialTheme.colorScheme.tertiary,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
