/*
 * Draws the remove-document label as one line of error-coloured text at the body-medium size.
 */
package app.ui.document.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R

internal object RemoveTextLambda {
    /**
     * The RowScope receiver means this can only be called inside a row-based content slot.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.remove_document),
            color = MaterialTheme.colorScheme.error,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            maxLines = 1
        )
    }
}
