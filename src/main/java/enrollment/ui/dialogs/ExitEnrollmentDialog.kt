/*
 * Shows a confirmation dialog about leaving enrollment. It fills a ConfirmDialogData with four
 * localized strings and passes the caller's onConfirm and onDismiss callbacks unchanged to
 * AlertDialogHost, which renders the dialog.
 */
package enrollment.ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData

@Composable
fun ExitEnrollmentDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialogHost(data = ConfirmDialogData(
        title = stringResource(R.string.exit_enrollment),
        message = stringResource(R.string.exit_enrollment_dialog_text),
        dismissButtonText = stringResource(R.string.exit),
        confirmButtonText = stringResource(R.string.exit_enrollment_dismiss),
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
    )
}
