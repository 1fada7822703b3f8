/*
 * Shows a confirmation dialog that asks whether to continue to verification, with all four texts
 * taken from string resources so they follow the device locale.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R

@Composable
fun VerificationPrompt(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // All dialog text and both callbacks travel to AlertDialogHost in one ConfirmDialogData value,
    // with onCancel passed as its onDismiss handler.
    AlertDialogHost(
        ConfirmDialogData(
            title = stringResource(R.string.continue_to_verification_question),
            message = stringResource(R.string.without_a_us_phone_number_info),
            confirmButtonText = stringResource(R.string.continue_to_verification),
            dismissButtonText = stringResource(R.string.cancel),
            onConfirm = onConfirm,
            onDismiss = onCancel,
        )
    )
}
