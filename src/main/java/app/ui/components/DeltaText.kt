/*
 * Renders a nullable number as one small coloured label: a sign picked from the value, then the
 * absolute value formatted as currency or as a plain number, then an optional percent sign, all
 * joined into one string that is also used as its accessibility description. For null nothing is
 * drawn.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import ixvora.n739h8.nZDmA2.R
import app.ui.common.TextFormatter
import runtime.strings.StringDecoder
import kotlin.math.abs

// Mostra il valore assoluto con segno opzionale e simbolo di percentuale,
// colorato in base al segno del valore
@Composable
fun DeltaText(
    value: Double?,
    showSign: Boolean,
    currency: Boolean,
    showPercent: Boolean,
) {
    if (value != null) {
        val signText = if (showSign) {
            // Positive values get the plus resource and negative values the minus resource, while
            // zero falls back to the same decoded string used when showSign is false.
            if (value > 0) stringResource(R.string.plus_sign)
            else if (value < 0) stringResource(R.string.minus_sign)
            else StringDecoder.decode("Yos1u")
        } else {
            StringDecoder.decode("Yos1u")
        }

        val color = if (value < 0) {
            MaterialTheme.colorScheme.error
        } else if (value > 0) {
            MaterialTheme.colorScheme.secondaryContainer
        } else {
            MaterialTheme.colorScheme.onSurface
        }

        val separator = StringDecoder.decode("Yos1B")
        // Only the magnitude is formatted because signText already carries the sign, so -3.5 with
        // showSign on reads as minus, separator, then formatted 3.5.
        val abs = abs(value)
        val formatted = if (currency) {
            TextFormatter.formatCurrency(abs)
        } else {
            TextFormatter.formatNumber(abs)
        }
        val percentSign = if (showPercent) stringResource(R.string.percent_sign) else StringDecoder.decode("Yos1u")

        val text = "$signText$separator$formatted$percentSign"

        Text(
            modifier = Modifier.semantics {
                contentDescription = text
            },
            text = text,
            color = color,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
