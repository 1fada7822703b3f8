package app.auth

import androidx.fragment.app.FragmentActivity
import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSDeviceInfoError
import com.obridex.authentication.TSWebAuthnAuthenticationError
import com.obridex.authentication.TSWebAuthnRegistrationError
import com.obridex.authentication.biometrics.BiometricPromptTexts
import com.obridex.authentication.biometrics.TSBiometricsAuthError
import com.obridex.authentication.biometrics.TSBiometricsAuthResult
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult
import com.ts.coresdk.crypto.api.ICryptographyBiometricSignCallback
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.api.KeyPairSignBiometricPromptTexts
import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TSAuthManager {

    // Reports a successful WebAuthn authentication on the main dispatcher.
    class WebAuthnAuthSuccessContinuation(
        private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>,
        private val value: String
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Runs as a coroutine block, so the callback fires on whichever dispatcher launched it;
         * the scope argument is unused.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            callback.success(AuthenticationResult(value))
        }
    }

    // Reports a device info failure as a registration internal error.
    class RegistrationErrorContinuation(
        private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>,
        private val error: TSDeviceInfoError
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Any device info failure is reported to the caller as InternalError carrying only its
         * message text.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            callback.error(TSWebAuthnRegistrationError.InternalError(error.errorMessage))
        }
    }

    // Reports a successful WebAuthn registration on the main dispatcher.
    class RegistrationSuccessContinuation(
        private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>,
        private val value: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.success(RegistrationResult(value))
        }
    }

    // Forwards a WebAuthn authentication error on the main dispatcher.
    class AuthErrorContinuation(
        private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>,
        private val error: TSWebAuthnAuthenticationError
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.error(error)
        }
    }

    // Loads the biometric key pair and signs the given data with it, reporting the outcome on the main dispatcher.
    class KeyPairFetchCallback(
        private val activity: FragmentActivity,
        private val data: String,
        private val callback: TSAuthCallback<TSBiometricsAuthResult, TSBiometricsAuthError>,
        private val owner: TSAuthManager,
        private val texts: BiometricPromptTexts
    ) : ICryptographyCallback {
        /**
         * Either branch of the key load result ends in exactly one success or error call, except
         * for unlisted result types, which are ignored.
         */
        override fun onFetchKeyPair(loadKeyPairResult: KeyPairActionResult) {
            when (loadKeyPairResult) {
                is KeyPairActionResult.Error -> {
                    // Key load failures are converted by KeyPairErrorDispatch on the main
                    // dispatcher, so the caller receives every outcome on the main thread,
                    // matching the sign results below.
                    CoroutineScope(Dispatchers.Main).launch(
                        block = KeyPairErrorDispatch(callback, owner, loadKeyPairResult)
                    )
                }

                is KeyPairActionResult.Success -> {
                    // A Success result can still carry a null key pair; that case is reported as
                    // NOT_REGISTERED rather than attempting a signature.
                    if (loadKeyPairResult.keyPair != null) {
                        (loadKeyPairResult.keyPair as TSBiometricKeyPair)
                            .sign(
                                activity,
                                AuthSDKModule,
                                data.toByteArray(),
                                object : ICryptographyBiometricSignCallback {
                                    // The prompt texts are rebuilt on each read from the caller's
                                    // BiometricPromptTexts, copying title, subtitle and negative
                                    // button text in that order.
                                    override val keyPairSignBiometricPromptTexts: KeyPairSignBiometricPromptTexts
                                        get() = KeyPairSignBiometricPromptTexts(
                                            texts.titleTxt, texts.subtitleTxt, texts.negativeButtonTxt
                                        )

                                    // Only Failure and Success reach the caller; any other result
                                    // type is dropped, so the callback is then never invoked.
                                    override fun onResult(result: CryptographyBiometricSignResult) {
                                        when (result) {
                                            is CryptographyBiometricSignResult.Failure -> {
                                                CoroutineScope(Dispatchers.Main).launch {
                                                    // Signing errors are passed through the owner's
                                                    // mapping so callers see TSBiometricsAuthError
                                                    // values instead of the crypto layer's error types.
                                                    callback.error(owner.mapDeviceKeyError(result.error))
                                                }
                                            }

                                            is CryptographyBiometricSignResult.Success -> {
                                                // A new main-dispatcher scope is created per result;
                                                // it is not tied to the activity lifecycle, so the
                                                // callback may fire after the activity is gone.
                                                CoroutineScope(Dispatchers.Main)
                                                    .launch {
                                                        callback.success(
                                                            TSBiometricsAuthResult(
                                                                (loadKeyPairResult.keyPair as TSBiometricKeyPair).keyId,
                                                                result.signedString
                                                            )
                                                        )
                                                    }
                                            }

                                            else -> {}
                                        }
                                    }
                                }
                            )
                    } else {
                        // No key pair stored: biometrics were never registered.
                        CoroutineScope(Dispatchers.Main).launch {
                            callback.error(TSBiometricsAuthError.NOT_REGISTERED(StringDecoder.decode("Y0uL")))
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
