/*
 * Turns the result of a biometric key-pair fetch into a biometric registration result or error for
 * the caller's callback. An error is logged, converted through the auth manager and delivered as
 * an error. A success is logged with this callback's tag, and its key id, public key data and key
 * type are delivered as the result. Both branches queue the callback on the main dispatcher in a
 * new scope, so it is not called inline from onFetchKeyPair.
 */
package app.auth

import android.content.Context
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.biometrics.TSBiometricsRegistrationError
import com.obridex.authentication.biometrics.TSBiometricsRegistrationResult
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographyBiometricError
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class KeyPairFetchCallback2(
    private val appContext: Context,
    private val tag: String,
    private val callback: TSAuthCallback<TSBiometricsRegistrationResult, TSBiometricsRegistrationError>,
    private val authManager: TSAuthManager
) : ICryptographyCallback {
    /**
     * Handles exactly the two result cases, so each fetch produces one log line and one callback.
     */
    override fun onFetchKeyPair(keyPairActionResult: KeyPairActionResult) {
        when (keyPairActionResult) {
            is KeyPairActionResult.Error -> {
                TSLog.e(
                    appContext,
                    AuthSDKModule,
                    "${StringDecoder.decode("Y0u0i")}${keyPairActionResult.error}"
                )
                // Report the failure to the caller on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    // The cast and the conversion run inside the coroutine, so they happen on the
                    // main thread just before the callback. They expect the error to be a
                    // CryptographyBiometricError.
                    callback.error(
                        authManager.toBiometricsRegistrationError(
                            keyPairActionResult.error as CryptographyBiometricError
                        )
                    )
                }
            }

            is KeyPairActionResult.Success -> {
                // The debug line ends with the tag given at construction, which tells apart
                // fetches logged through different callbacks.
                TSLog.d(
                    appContext,
                    AuthSDKModule,
                    "${StringDecoder.decode("Y0u0u")}${this.tag}"
                )
                CoroutineScope(Dispatchers.Main).launch {
                    // The key pair is cast to the biometric type inside the coroutine, on the main
                    // thread, before its fields are read.
                    val keyPair = keyPairActionResult.keyPair as TSBiometricKeyPair
                    // The fourth field of the result is always null on this path.
                    callback.success(
                        TSBiometricsRegistrationResult(
                            keyPair.keyId,
                            keyPair.publicKeyData,
                            keyPair.keyType,
                            null
                        )
                    )
                }
            }
        }
    }
}
