/*
 * Composes up to three dialogs from the caller's flags and config: a loading dialog, a confirm
 * alert built from OidcDialogConfig, and a passkey setup dialog wired to the caller's continue and
 * cancel callbacks.
 */
package com.app.auth.ui.components

import androidx.compose.runtime.Composable
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import app.ui.components.NavDialog
import app.ui.components.PasskeySetupDialog
import com.app.auth.login.result.model.state.OidcDialogConfig

@Composable
fun showOidcInfo(
    showLoading: Boolean,
    info: OidcDialogConfig,
    onConfirm: () -> Unit,
    showPasskeySetup: Boolean,
    onPasskeyConfirm: () -> Unit,
    onPasskeyDismiss: () -> Unit,
) {
    // Each check is independent, with no else branches, so several of these dialogs can be
    // composed in the same pass.
    if (showLoading) NavDialog()
    if (info.showOidcInfoDialog) {
        // Title, body and button text all come from info.
        AlertDialogHost(
            data = ConfirmDialogData(
                title = info.oidcDialogTitle,
                message = info.oidcDialogBody,
                confirmButtonText = info.oidcDialogButtonText,
                onConfirm = onConfirm,
            ),
        )
    }
    if (showPasskeySetup) {
        PasskeySetupDialog(
            onContinuePasskeySetup = onPasskeyConfirm,
            onCancelAndReturnToLogin = onPasskeyDismiss,
        )
    }
}
