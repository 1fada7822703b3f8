/*
 * Draws one trade as a row: a wider left column holds the title, an asset-class badge, an optional
 * closed badge and a subtitle, and a narrower right column holds the formatted value and the
 * percentage change. tradeRow is the only public entry point, and it hands each argument to one
 * private helper that picks its own text, color and typography from MaterialTheme. The row keeps
 * no state, so its output depends only on the arguments, the theme and the string resources.
 */
package ui.investments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import ixvora.n739h8.nZDmA2.R
import app.ui.common.AutomationIdHelper
import app.ui.common.TextFormatter
import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens
import ui.trades.TradeMapper

import runtime.strings.StringDecoder

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun tradeRow(
    title: String,
    assetClass: String,
    closed: Boolean,
    subtitle: String,
    value: Double,
    percent: Double?,
    tradeId: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weights 8f and 5f split the row width 8:5, so this column gets 8/13 of it. The
        // semantics block lets the test tag show up as a resource id for UI automation. The tag is
        // a fixed prefix joined with tradeId, so two rows with the same tradeId get the same tag.
        Column(
            modifier = Modifier
                .weight(8f)
                .semantics { testTagsAsResourceId = true }
                .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YNTyd") + tradeId)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                titleText(title)
                WidthSpacer(Dimens.small)
                assetClassBadge(assetClass)
                // This spacer is always drawn, so a row that is not closed still ends with a small
                // gap after the asset-class badge.
                WidthSpacer(Dimens.small)
                closedBadge(closed)
            }

            HeightSpacer(Dimens.small)

            secondaryText(subtitle)
        }

        Column(
            modifier = Modifier.weight(5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            valueText(value)
            percentText(percent)
        }

        HeightSpacer(Dimens.small)
    }
}

@Composable
private fun secondaryText(text: String) {
    // Long subtitles stop at two lines and end in an ellipsis.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.outline,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun titleText(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

// Positive values get the plus-sign wrapper; the color follows the sign of the change.
@Composable
private fun percentText(percent: Double?) {
    // A null percent shows a fixed placeholder in the outline color. Zero gets no plus wrapper and
    // also uses the outline color. The number comes from toString with no rounding, so -1.0 shows
    // as "-1.0" and 0.1 + 0.2 shows as "0.30000000000000004". A negative value's minus sign comes
    // from toString itself.
    Text(
        text = if (percent == null) StringDecoder.decode("YNT8o") else if (percent > 0) String.format(
            stringResource(R.string.plus_sign_with_value),
            String.format(StringDecoder.decode("YNT86"), percent.toString(), stringResource(R.string.percent_sign))
        ) else String.format(StringDecoder.decode("YNT86"), percent.toString(), stringResource(R.string.percent_sign)),
        color = if (percent == null) MaterialTheme.colorScheme.outline
        else if (percent < 0) MaterialTheme.colorScheme.error
        else if (percent > 0) MaterialTheme.colorScheme.secondaryContainer
        else MaterialTheme.colorScheme.outline,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun closedBadge(closed: Boolean) {
    // When closed is false, this composes nothing.
    if (closed) Text(
        text = stringResource(R.string.closed),
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.outline,
                shape = RoundedCornerShape(Dimens.medium)
            )
            .padding(
                start = Dimens.xSmall,
                top = Dimens.xxxSmall,
                end = Dimens.xSmall,
                bottom = Dimens.xxxSmall
            ),
        color = MaterialTheme.colorScheme.onSecondary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
private fun assetClassBadge(assetClass: String) {
    // The badge is always drawn with whatever TradeMapper returns for the raw asset class. Its
    // outlineVariant background sets it apart from the outline background of the closed badge.
    val tradesAssetClass = TradeMapper.getTradesAssetClass(assetClass)
    Text(
        text = tradesAssetClass,
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.outlineVariant,
                shape = RoundedCornerShape(Dimens.medium)
            )
            .padding(
                start = Dimens.xSmall,
                top = Dimens.xxxSmall,
                end = Dimens.xSmall,
                bottom = Dimens.xxxSmall
            ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
private fun valueText(value: Double) {
    // Number formatting is left to TextFormatter. The titleLarge style makes the value the largest
    // text in the row.
    Text(
        text = TextFormatter.format(value),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleLarge
    )
}
