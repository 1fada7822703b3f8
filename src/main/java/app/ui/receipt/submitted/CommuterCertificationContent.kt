/*
 * Shows a tappable row that toggles commuter certification, with a leading marker and a label.
 * While isCommuter is true, two explanatory paragraphs follow the row. The row and paragraphs are
 * emitted without a wrapping container, so the calling parent lays them out. Taps on the row call
 * onClick, and the caller owns the isCommuter state.
 */
package app.ui.receipt.submitted

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import support.text.StringCipher

@Composable
fun CommuterCertificationSection(isCommuter: Boolean, onClick: () -> Unit) {
    // Because padding comes before clickable in the chain, the vertical padding sits outside the
    // touch target.
    Row(
        modifier = Modifier
            .padding(vertical = Dimens.standard)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = if (isCommuter) StringCipher.decode("YFal") else StringCipher.decode("YFaH"),
            modifier = Modifier
                .padding(end = Dimens.small),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = Dimens.toggleFontSize,
            fontFamily = AppTypography.tyrianFontFamily
        )

        Text(
            text = stringResource(R.string.commuter_certification_and_authorization),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    // The paragraphs and their spacers exist only for commuters, so the section grows when toggled
    // on and shrinks when toggled off.
    if (isCommuter) {
        Text(
            text = stringResource(R.string.commuter_certification_and_authorization_text_1),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )

        HeightSpacer(Dimens.standard)

        Text(
            text = stringResource(R.string.certification_and_authorization_text_2),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )

        HeightSpacer(Dimens.standard)
    }
}
