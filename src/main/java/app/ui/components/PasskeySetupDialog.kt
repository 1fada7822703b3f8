package app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Shown after a passkey is created; both outcomes are left to the caller's two callbacks.
 */
@Composable
fun PasskeySetupDialog(
    onContinuePasskeySetup: () -> Unit,
    onCancelAndReturnToLogin: () -> Unit
) {
    // Read the current color scheme for the dialog's container color
    val currentColorScheme = androidx.compose.material3.MaterialTheme.colorScheme

    // Tapping outside the dialog or pressing back runs the continue path, not cancel, so only the
    // Cancel button returns to login.
    AlertDialog(
        onDismissRequest = onContinuePasskeySetup, // Default to continue if dismissed by outside touch
        confirmButton = {
            TextButton(onClick = onContinuePasskeySetup) {
                Text("Continue")
            }
        },
        dismissButton = {
            TextButton(onClick = onCancelAndReturnToLogin) {
                Text("Cancel")
            }
        },
        title = {
            Text(text = "New Passkey Created")
        },
        text = {
            Text(text = "The new passkey has been created, Press continue to use your passkey to encrypt your vault")
        },
        containerColor = currentColorScheme.surfaceVariant // Apply the color inside the composable context
    )
}
