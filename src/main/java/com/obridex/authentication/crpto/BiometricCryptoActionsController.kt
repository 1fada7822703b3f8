/*
 * Asks the user for a biometric check that unlocks a Cipher, and turns BiometricPrompt's callback
 * into a suspending result. wrapCipher suspends and builds a prompt whose callback holds the
 * continuation. It then starts authentication on the main dispatcher. The callback resumes with
 * the unlocked cipher on success, or with a BiometricActionError on error.
 */
package com.obridex.authentication.crpto

import a.CryptoAction
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import ixvora.n739h8.nZDmA2.R
import com.obridex.authentication.crpto.erros.BiometricActionError
import javax.crypto.Cipher
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class BiometricCryptoActionsController(
    private val activity: FragmentActivity
) : CryptoAction<BiometricActionError>() {

   /**
    * Device credential fallback is not allowed here, so BiometricPrompt needs a negative button
    * text. Tapping that button ends in ERROR_NEGATIVE_BUTTON, which the callback maps to
    * NegativeButton.
    */
   private fun createPromptInfo() : BiometricPrompt.PromptInfo{
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_dialog_title))
            .setDescription(activity.getString(R.string.biometric_dialog_description))
            .setConfirmationRequired(false)
            .setNegativeButtonText(activity.getString(R.string.biometric_dialog_cancel_button))
            .build()
    }

    open class AuthenticationCallbackImp(val continuation: Continuation<CryptoAction.CipherResult<BiometricActionError>>) :
        BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)

            val message = errString.toString()
            // Any error code not listed, for example ERROR_HW_UNAVAILABLE, becomes UnKnown(null),
            // and the system message is dropped.
            val error: BiometricActionError = when (errorCode) {
                BiometricPrompt.ERROR_USER_CANCELED -> BiometricActionError.UserCanceled(message)
                BiometricPrompt.ERROR_CANCELED -> BiometricActionError.Canceled(message)
                BiometricPrompt.ERROR_NEGATIVE_BUTTON -> BiometricActionError.NegativeButton(message)
                BiometricPrompt.ERROR_TIMEOUT -> BiometricActionError.TimeOut(message)
                BiometricPrompt.ERROR_NO_SPACE -> BiometricActionError.NoSpace(message)
                BiometricPrompt.ERROR_UNABLE_TO_PROCESS -> BiometricActionError.UnableToProcess(message)
                BiometricPrompt.ERROR_LOCKOUT -> BiometricActionError.Lockout(message)
                BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> BiometricActionError.LockoutPermanent(
                    message
                )
                else -> BiometricActionError.UnKnown(null)
            }

            // Resumes the continuation once; an error ends the prompt, so no later callback
            // follows it.
            continuation.resume(CryptoAction.CipherResult.CipherFailure(error))
        }

        /**
         * A rejected attempt leaves the prompt open for another try, so the continuation is not
         * resumed here.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // The cryptoObject is null if the authentication was not tied to a cipher; that case
            // resumes with UnKnown(null) instead.
            val cipherObject = result.cryptoObject?.cipher
          cipherObject?.let {
              continuation.resume(CryptoAction.CipherResult.CipherSuccess(it))
          } ?: kotlin.run {
              continuation.resume(CryptoAction.CipherResult.CipherFailure(BiometricActionError.UnKnown(null)))
          }
        }
    }

    private fun createBiometricPrompt(
        context: FragmentActivity,
        continuation: Continuation<CryptoAction.CipherResult<BiometricActionError>>
    ): BiometricPrompt {
        // The main executor makes every callback, and so each resume, run on the main thread.
        val executor = ContextCompat.getMainExecutor(context.applicationContext)
        return BiometricPrompt(
            context, executor, AuthenticationCallbackImp(continuation)
        )
    }


    /**
     * Keeps both the message and the original throwable inside Other.
     */
    override suspend fun toError(t: Throwable): BiometricActionError {
        return BiometricActionError.Other(t.message, t)
    }


    /**
     * Stays suspended until one of the callback's terminal methods resumes the continuation.
     */
    override suspend fun wrapCipher(cipher: Cipher): CryptoAction.CipherResult<BiometricActionError> =
        suspendCoroutine { continuation ->
            val biometricPrompt = createBiometricPrompt(activity, continuation)
            showBiometricPrompt(biometricPrompt, cipher)
        }

    // Shows the prompt on the main dispatcher; the result arrives through the callback.
    private fun showBiometricPrompt(biometricPrompt: BiometricPrompt, cipher: Cipher) {
        // authenticate must be called on the main thread. This launch is not tied to the caller's
        // scope, so cancelling the caller does not stop the prompt.
        GlobalScope.launch(Dispatchers.Main) {
            biometricPrompt.authenticate(
                createPromptInfo(),
                BiometricPrompt.CryptoObject(cipher)
            )
        }
    }

}
