/*
 * Renders the localized cancel label as medium-weight text in the secondary color and the small
 * title style, and runs only inside a Row content slot.
 */
package app.ui.verification2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ixvora.n739h8.nZDmA2.R

internal val VerifyPhoneRowLambda: @Composable RowScope.() -> Unit = {
    val text = stringResource(R.string.cancel)
    val titleSmall = MaterialTheme.typography.titleSmall
    Text(
        text = text,
        color = MaterialTheme.colorScheme.secondary,
        fontWeight = FontWeight.W500,
        style = titleSmall
    )
}
