package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.Dimens

/**
 * The sheet in the form the overview's notification calls it: an optional title over the content;
 * closing the sheet confirms. Full screen lets the sheet stop half-way when not skipped.
 */
@Composable
fun showReplenishSheet(
    content: @Composable () -> Unit,
    onConfirm: () -> Unit,
    isFullScreen: Boolean,
    skipPartiallyExpanded: Boolean,
    title: String?,
) = showReplenishSheet(
    content = {
        Column(modifier = Modifier.padding(Dimens.standard)) {
            // With a null title, no empty text row is drawn and the content starts at the padding.
            title?.let { Text(text = it, style = MaterialTheme.typography.headlineSmall) }
            // The caller's content sits under the title, inside the same padded column.
            content()
        }
    },
    onDismissRequest = onConfirm,
    allowPartialExpansion = isFullScreen && !skipPartiallyExpanded,
)
