package com.example.app.ui.screens.reimbursement.claims

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import ixvora.n739h8.nZDmA2.R

/**
 * A dialog showing only a title and an OK button (written from ClaimsScreen, its one caller);
 * OK and a tap outside both run [onDismiss].
 */
@Composable
fun showTitledDialog(title: String, onDismiss: () -> Unit) {
    // Confirm and dismiss both call onDismiss, so the caller sees one outcome whichever way the
    // dialog closes.
    AlertDialogHost(
        ConfirmDialogData(
            title = title,
            message = "",
            confirmButtonText = stringResource(R.string.ok),
            dismissButtonText = "",
            onConfirm = onDismiss,
            onDismiss = onDismiss
        )
    )
}
