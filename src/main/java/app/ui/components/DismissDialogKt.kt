/*
 * Shows an alert dialog warning that unsaved changes will be lost, with a single cancel button,
 * and reports every way of closing it through one callback.
 */
package app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R

@Composable
fun ShowDismissDialog(onEventSent: () -> Unit) {
    // confirmButton is empty, so cancel is the only action; tapping it and dismissing the dialog
    // (back press or outside tap) both call onEventSent, so the caller can't tell them apart.
    AlertDialog(
        onDismissRequest = { onEventSent() },
        confirmButton = {},
        dismissButton = {
            TextButton(
                onClick = { onEventSent() }
            ) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.unsaved_changes)) },
        text = { Text(stringResource(R.string.changes_will_be_lost)) },
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
    )
}
