/*
 * Adapts a biometric authentication callback into a native biometric approval callback. Each error
 * or success it receives is converted and passed to the wrapped callback inside a coroutine
 * launched on the main dispatcher. As a result, the wrapped callback runs on the main thread no
 * matter which thread reported the outcome.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.biometrics.TSBiometricsAuthError
import com.obridex.authentication.biometrics.TSBiometricsAuthResult
import com.obridex.authentication.biometrics.TSNativeBiometricsApprovalError
import com.obridex.authentication.biometrics.TSNativeBiometricsApprovalResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BiometricApprovalCallback(val callback: TSAuthCallback<TSNativeBiometricsApprovalResult, TSNativeBiometricsApprovalError>, val authManager: TSAuthManager) : TSAuthCallback<TSBiometricsAuthResult, TSBiometricsAuthError> {
    override fun error(error: TSBiometricsAuthError) {
        CoroutineScope(Dispatchers.Main).launch {
            // TSAuthManager decides how each biometric error maps to an approval error.
            callback.error(authManager.toNativeBiometricsApprovalError(error))
        }
    }

    override fun success(result: TSBiometricsAuthResult) {
        CoroutineScope(Dispatchers.Main).launch {
            // Only the key id and the signature carry over into the approval result.
            callback.success(TSNativeBiometricsApprovalResult(result.keyId(), result.signature()))
        }
    }

}
