/*
 * Builds the parts of a biometric unlock flow for Compose screens: a prompt whose callback hands
 * the unlocked Cipher to the caller, the prompt's text and allowed authenticators, and a dialog
 * for when device biometrics are off. The prompt and its PromptInfo come back separately, so the
 * caller supplies the info when it starts authentication.
 */
package app.ui.components

import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import ixvora.n739h8.nZDmA2.R
import javax.crypto.Cipher

@Composable
fun rememberBiometricPrompt(
    onSuccess: (Cipher?) -> Unit,
    onFail: () -> Unit,
): BiometricPrompt {
    // The cast throws unless the composition's context is a FragmentActivity, and the main
    // executor runs every callback on the UI thread.
    val activity = LocalContext.current as FragmentActivity
    val executor = ContextCompat.getMainExecutor(activity)

    return BiometricPrompt(
        activity,
        executor,
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // onSuccess runs only when the result carries a crypto object with a cipher, so it
                // always gets a non-null Cipher; a success without one calls neither callback.
                result.cryptoObject?.cipher?.let(onSuccess)
            }

            // Any error, including the user cancelling, ends in onFail.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onFail()

            // Runs for each rejected biometric while the prompt stays open, so onFail can fire
            // more than once per prompt.
            override fun onAuthenticationFailed() = onFail()
        }
    )
}

@Composable
fun BiometricNotEnabledDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val title = stringResource(R.string.device_biometrics_not_enabled_title)
    val message = stringResource(R.string.device_biometrics_not_enabled_message)
    val confirmText = stringResource(R.string.go_to_settings)
    val dismissText = stringResource(R.string.cancel)

    // The strings are resolved first and passed in title, message, confirm, dismiss order, with
    // each callback wrapped in a lambda.
    AlertDialogHost(
        ConfirmDialogData(
            title,
            message,
            confirmText,
            dismissText,
            { onConfirm() },
            { onDismiss() }
        )
    )
}

@Composable
fun rememberPromptInfo(forLogin: Boolean): BiometricPrompt.PromptInfo {
    // Only strong biometrics are allowed, with no device-credential fallback, which is why a
    // negative button text is set; the title depends on forLogin, and turning confirmation off
    // lets passive methods finish without an extra tap.
    return BiometricPrompt.PromptInfo.Builder()
        .setAllowedAuthenticators(BIOMETRIC_STRONG)
        .setTitle(
            stringResource(
                when (forLogin) {
                    true -> R.string.use_your_biometrics_to_login
                    else -> R.string.use_your_biometrics_to_enable_biometrics
                }
            )
        )
        .setSubtitle(stringResource(R.string.authentication))
        .setConfirmationRequired(false)
        .setNegativeButtonText(stringResource(R.string.cancel))
        .build()
}
