/*
 * Turns the result of loading a biometric key pair into an unregistration outcome for the caller's
 * callback. A load error is mapped through the auth manager to an error message. A success with no
 * key pair is reported as nothing registered. A success with a key pair deletes the key stored
 * under keyAlias and reports its key id. Each callback call is posted in a new coroutine on the
 * main dispatcher.
 */
package app.auth

import android.content.Context
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.biometrics.TSBiometricsUnregistrationError
import com.obridex.authentication.biometrics.TSBiometricsUnregistrationResult
import com.obridex.authentication.gen.AuthSDKModule
import com.ts.coresdk.crypto.api.CryptographyBiometricError
import com.ts.coresdk.crypto.api.CryptographyManager
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BiometricsUnregistrationCallback(
    private val context: Context,
    private val keyAlias: String,
    private val authManager: TSAuthManager,
    private val callback: TSAuthCallback<TSBiometricsUnregistrationResult, TSBiometricsUnregistrationError>
) : ICryptographyCallback {

    /**
     * A result that is neither Error nor Success matches no branch, and the callback is never
     * called.
     */
    override fun onFetchKeyPair(loadKeyPairResult: KeyPairActionResult) {
        if (loadKeyPairResult is KeyPairActionResult.Error) {
            // The error is cast to CryptographyBiometricError before mapping. If the mapped
            // message is null, a decoded default message is used.
            CoroutineScope(Dispatchers.Main).launch {
                //error loading keypair
                callback.error(
                    TSBiometricsUnregistrationError.ErrorLoadingDeviceBiometricsRegistrationData(
                        authManager.toBiometricsAuthError(loadKeyPairResult.error as CryptographyBiometricError).eM
                            ?: StringDecoder.decode("Y0u6l")
                    )
                )
            }
        } else if (loadKeyPairResult is KeyPairActionResult.Success) {
            // A successful load with a null key pair means no key is stored under this alias.
            if (loadKeyPairResult.keyPair == null) {
                CoroutineScope(Dispatchers.Main).launch {
                    //no registered keypair
                    callback.error(
                        TSBiometricsUnregistrationError.NoRegisteredDeviceBiometricsAuthenticatorFound(
                            StringDecoder.decode("Y0uFn")
                        )
                    )
                }
            } else {
                //delete the biometric key
                CryptographyManager.deletelKey(context, keyAlias, AuthSDKModule, true)
                // Success is posted only after the delete call returns, and that call's return
                // value is not checked. The key pair is cast to TSBiometricKeyPair to read its
                // keyId.
                CoroutineScope(Dispatchers.Main).launch {
                    callback.success(TSBiometricsUnregistrationResult((loadKeyPairResult.keyPair as TSBiometricKeyPair).keyId))
                }
            }
        }
    }
}
