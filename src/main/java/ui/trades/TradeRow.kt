/*
 * Renders one info row for the trade-cancel screen: a full-width divider, then a clickable row
 * with the title on the left, the value and description grouped to the right, and a trailing
 * glyph, with spacers above and below. All text comes from the InfoRow model, and each tap on the
 * row goes to onClick.
 */
package ui.trades

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import ui.trades.CancelTradesScreen.InfoRow
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun renderTradeRow(model: InfoRow, onClick: () -> Unit) {
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = Dimens.line,
        color = MaterialTheme.colorScheme.outlineVariant
    )
    HeightSpacer(Dimens.standard)
    // Only this Row is clickable, so taps on the divider or the spacers around it do nothing.
    Row(
        modifier = Modifier
            .clickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WidthSpacer(Dimens.small)
        // weight(1f) gives the title all the width left after the other children, which pushes the
        // value group and glyph to the end.
        Text(
            text = model.title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium
        )
        // Value and description sit in their own Row so they stay together as one right-hand
        // block.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = model.value,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            WidthSpacer(Dimens.small)
            Text(
                text = model.description,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall
            )

        }
        WidthSpacer(Dimens.small)
        // Unlike the other texts, this one is sized by Dimens.iconStandard and set in
        // AppTypography.tyrianFontFamily instead of a typography style.
        Text(
            text = StringDecoder.decode("Y5CU"),
            color = MaterialTheme.colorScheme.tertiary,
            fontSize = Dimens.iconStandard,
            fontFamily = AppTypography.tyrianFontFamily,
            textAlign = TextAlign.End
        )
    }
    HeightSpacer(Dimens.standard)
}

@Preview
@Composable
fun renderTradeRowPreview() {
    AppTheme {

    }
}
