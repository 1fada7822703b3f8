package com.ts.coresdk.crypto.biometrcis

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.Encryptor
import com.ts.coresdk.crypto.SignatureAuthenticator
import com.ts.coresdk.crypto.SignatureAuthenticatorResult
import com.ts.coresdk.crypto.TSKeyPair
import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult
import com.ts.coresdk.crypto.api.ICryptographyBiometricSignCallback
import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError
import java.security.Signature
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A key pair that signs only after the user passes a biometric prompt shown on the activity.
 */
class TSBiometricKeyPair(
    context: Context,
    info: ITSModuleInfo,
    keyTag: String,
    publicKey: Encryptor.PublicKeyData
) : TSKeyPair<FragmentActivity, CryptographyBiometricSignResult, ICryptographyBiometricSignCallback>(context, info, keyTag, publicKey) {

    /**
     * A new authenticator is built for each sign request, so each one reads the callback's current
     * prompt texts.
     */
    override fun signatureAuthenticator(callback: ICryptographyBiometricSignCallback): SignatureAuthenticator =
        object : SignatureAuthenticator {
            override suspend fun authenticateSignature(context: Context, signature: Signature): SignatureAuthenticatorResult =
                withContext(Dispatchers.Main) {
                    // Suspends until the prompt reports success or an error.
                    // onAuthenticationFailed is not overridden, so a rejected attempt leaves the
                    // prompt up and the coroutine waiting.
                    suspendCoroutine { continuation ->
                        val activity = context as FragmentActivity
                        val texts = callback.keyPairSignBiometricPromptTexts
                        val prompt = BiometricPrompt(
                            activity,
                            ContextCompat.getMainExecutor(activity),
                            object : BiometricPrompt.AuthenticationCallback() {
                                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                                    // Maps the prompt's error code to a sign error, and keeps the
                                    // prompt's own text as the message.
                                    continuation.resume(SignatureAuthenticatorResult.Failure(toSignError(errorCode, errString.toString())))
                                }

                                // Uses the signature the prompt unlocked. It falls back to the
                                // original signature when the result carries none.
                                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                    continuation.resume(
                                        SignatureAuthenticatorResult.Success(result.cryptoObject?.signature ?: signature)
                                    )
                                }
                            }
                        )
                        // The signature is wrapped in a CryptoObject, so this authentication
                        // unlocks that exact object. Not requiring confirmation lets passive
                        // biometrics finish without an extra tap.
                        prompt.authenticate(
                            BiometricPrompt.PromptInfo.Builder()
                                .setTitle(texts.title)
                                .setSubtitle(texts.subtitle)
                                .setNegativeButtonText(texts.negativeButtonText)
                                .setConfirmationRequired(false)
                                .build(),
                            BiometricPrompt.CryptoObject(signature)
                        )
                    }
                }
        }

    /**
     * Biometric results reach the callback unchanged. TSRegularKeyPair converts them instead.
     */
    override fun returnSignResult(result: CryptographyBiometricSignResult, callback: ICryptographyBiometricSignCallback) {
        callback.onResult(result)
    }

    /**
     * Codes without a case here, such as ERROR_HW_UNAVAILABLE or ERROR_NO_BIOMETRICS, become
     * UnKnown with the prompt's message.
     */
    private fun toSignError(errorCode: Int, message: String): SignBiometricAuthenticateError =
        when (errorCode) {
            BiometricPrompt.ERROR_USER_CANCELED -> SignBiometricAuthenticateError.UserCanceled(message)
            BiometricPrompt.ERROR_CANCELED -> SignBiometricAuthenticateError.Canceled(message)
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> SignBiometricAuthenticateError.NegativeButton(message)
            BiometricPrompt.ERROR_TIMEOUT -> SignBiometricAuthenticateError.TimeOut(message)
            BiometricPrompt.ERROR_NO_SPACE -> SignBiometricAuthenticateError.NoSpace(message)
            BiometricPrompt.ERROR_UNABLE_TO_PROCESS -> SignBiometricAuthenticateError.UnableToProcess(message)
            BiometricPrompt.ERROR_LOCKOUT -> SignBiometricAuthenticateError.Lockout(message)
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> SignBiometricAuthenticateError.LockoutPermanent(message)
            else -> SignBiometricAuthenticateError.UnKnown(message)
        }
}
