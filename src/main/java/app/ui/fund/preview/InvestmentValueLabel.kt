/*
 * Renders a compact label describing how an investment's value changed. When no percentage is
 * known, it shows a muted placeholder and returns early. Otherwise a Row shows a direction word
 * whose text and color follow the sign of the change, then a small spacer, then the numeric delta.
 * The sign comes across only through the word and its color, because DeltaText is called with
 * showSign, currency and showPercent all false.
 */
package app.ui.fund.preview

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import ixvora.n739h8.nZDmA2.R
import app.ui.components.DeltaText
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens
import app.ui.theme.AppFonts

import runtime.strings.StringDecoder

@Composable
fun showValueChange(
    hasInvestment: Boolean,
    hasValueChange: String,
    hasValueDown: String,
    changePercent: Double?
) {
    // This decoded text serves two cases: no percentage with no investment, and a change of
    // exactly zero.
    val fallbackLabel = StringDecoder.decode("Y5GE")

    if (changePercent == null) {
        // hasInvestment matters only in this branch; once changePercent is non-null, the output
        // ignores it.
        val label = if (hasInvestment) stringResource(R.string.empty_investment_value) else fallbackLabel
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.outline,
            modifier = Modifier.semantics {
                contentDescription = label
            }
        )
        // Returning here keeps the Row from rendering and lets Kotlin smart-cast changePercent to
        // a non-null Double below.
        return
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Direction label chosen by the sign of the change
        val directionLabel = when {
            // For example, 2.5 picks hasValueChange, -1.0 picks hasValueDown, and 0.0 falls to the
            // fallback label.
            changePercent > 0 -> hasValueChange
            changePercent < 0 -> hasValueDown
            else -> fallbackLabel
        }

        Text(
            text = directionLabel,
            fontFamily = AppFonts.getTyrianFontFamily(),
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            color = when {
                // These branches mirror the label branches above, so the word and its color always
                // agree.
                changePercent > 0 -> MaterialTheme.colorScheme.secondaryContainer
                changePercent < 0 -> MaterialTheme.colorScheme.error
                else -> MaterialTheme.colorScheme.outline
            }
        )

        WidthSpacer(Dimens.xxxSmall)

        // Numeric change value
        DeltaText(
            value = changePercent,
            showSign = false,
            currency = false,
            showPercent = false
        )
    }
}
