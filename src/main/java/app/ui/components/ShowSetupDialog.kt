package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R

/**
 * Asks whether to cancel the account setup: onConfirm cancels it, onDismiss goes on with it.
 */
@Composable
fun ShowSetupDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The dismiss text is not blank, so both buttons show. A tap outside or the back button also
    // calls onDismiss and goes on with the setup.
    AlertDialogHost(
        ConfirmDialogData(
            title = stringResource(R.string.cancel_account_setup),
            message = stringResource(R.string.cancel_account_setup_text),
            confirmButtonText = stringResource(R.string.yes_cancel),
            dismissButtonText = stringResource(R.string.continue_setup),
            onConfirm = onConfirm,
            onDismiss = onDismiss,
        )
    )
}
