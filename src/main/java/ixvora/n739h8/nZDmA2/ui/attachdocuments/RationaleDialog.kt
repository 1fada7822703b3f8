/*
 * Shows a confirm dialog with the caller's title and message, an allow button and a cancel button.
 * Confirm forwards to onAllow and dismiss forwards to onCancel.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocuments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData

@Composable
fun RationaleDialog(
    title: String,
    message: String,
    callbacks: RationaleCallbacks,
    cancelLabel: String? = null,
) {
    // A null cancelLabel falls back to the shared cancel string resource.
    val finalCancelLabel = cancelLabel ?: stringResource(R.string.cancel)
    val allowLabel = stringResource(R.string.permission_button_allow)
    // Each lambda calls into callbacks only when the dialog fires its action.
    AlertDialogHost(
        data =
            ConfirmDialogData(
                title = title,
                message = message,
                confirmButtonText = allowLabel,
                dismissButtonText = finalCancelLabel,
                onConfirm = { callbacks.onAllow() },
                onDismiss = { callbacks.onCancel() },
            ),
    )
}
