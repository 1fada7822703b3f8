/*
 * Draws a full-width, centred row with two clickable texts for the privacy policy and terms of
 * use, and sends each tap to the callback the caller passes in; the LegalFooter object offers the
 * same composable under its own name by delegating to the top-level function.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

@Composable
fun PrivacyTermsRow(
    onPrivacyClick: () -> Unit,
    onTermsClick: () -> Unit,
) {
    // This spacer is emitted before the Row, so it lands in the caller's layout rather than inside
    // the row.
    HeightSpacer(Dimens.standard)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Only the text itself is clickable, so taps in the row's empty space reach neither
        // callback.
        Text(
            text = stringResource(R.string.privacy_policy),
            modifier = Modifier.clickable { onPrivacyClick() },
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        WidthSpacer(Dimens.xxLarge)
        Text(
            text = stringResource(R.string.terms_of_use),
            modifier = Modifier.clickable { onTermsClick() },
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** The row under the file's name, for screens that call LegalFooter.PrivacyTermsRow(...). */
object LegalFooter {
    /**
     * The fully qualified call is needed because inside the object an unqualified PrivacyTermsRow
     * would resolve to this member and recurse forever.
     */
    @Composable
    fun PrivacyTermsRow(onPrivacyClick: () -> Unit, onTermsClick: () -> Unit) =
        app.ui.components.PrivacyTermsRow(onPrivacyClick, onTermsClick)
}
