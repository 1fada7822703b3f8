package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * Draws one tappable row of two labels in the tertiary color, with equal space above and below,
 * and calls the caller's onClick when the row is tapped.
 */
@Composable
fun DisclosureRow(onClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        HeightSpacer(Dimens.standard)
        // Only the Row is clickable, so taps on the spacers around it do nothing.
        Row(
            modifier = Modifier
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label text comes from StringDecoder.decode each time this composes, drawn with
            // the AppTypography font family at Dimens.labelFontSize().
            Text(
                text = StringDecoder.decode("YosLM"),
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = Dimens.labelFontSize(),
                fontFamily = AppTypography.getTyrianFontFamily(),
                style = MaterialTheme.typography.bodyMedium
            )
            WidthSpacer(Dimens.small)
            // Localized text from string resources, styled with titleMedium instead of a custom
            // font.
            Text(
                text = stringResource(R.string.disclosures),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Matches the top spacer, giving the row equal padding above and below.
        HeightSpacer(Dimens.standard)
    }
}
