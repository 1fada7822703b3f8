/*
 * Renders the localized verify-phone-number label as medium-weight text in the secondary color and
 * the small title style; the RowScope receiver means it runs only inside a Row content slot.
 */
package app.ui.verification2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R

internal val VerifyPhoneTextLambda: @Composable RowScope.() -> Unit = {
    val text = stringResource(R.string.update_phone_number_verify_phone_number_text)
    val titleSmall = MaterialTheme.typography.titleSmall
    Text(
        text = text,
        color = MaterialTheme.colorScheme.secondary,
        fontWeight = FontWeight.W500,
        style = titleSmall
    )
}
