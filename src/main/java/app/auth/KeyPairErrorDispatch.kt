/*
 * Passes a failed key pair action to a biometric callback, and TSAuthManager turns the
 * cryptography error into a biometric authentication error.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.biometrics.TSBiometricsAuthError
import com.obridex.authentication.biometrics.TSBiometricsAuthResult
import com.ts.coresdk.crypto.api.CryptographyBiometricError
import com.ts.coresdk.crypto.api.KeyPairActionResult
import kotlinx.coroutines.CoroutineScope

class KeyPairErrorDispatch(val callback: TSAuthCallback<TSBiometricsAuthResult, TSBiometricsAuthError>, val authManager: TSAuthManager, val keyPairActionResult: KeyPairActionResult) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Precondition: keyPairActionResult must be a KeyPairActionResult.Error that holds a
        // CryptographyBiometricError. Any other value makes one of the two casts throw
        // ClassCastException.
        val error = (keyPairActionResult as KeyPairActionResult.Error).error
        callback.error(authManager.toBiometricsAuthError(error as CryptographyBiometricError))
    }

}
