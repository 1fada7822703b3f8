/*
 * Reports through the biometric registration callback that biometrics are unsupported, using a
 * fixed decoded message. It can be passed straight to launch as a block, and the scope argument is
 * ignored.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.biometrics.TSBiometricsRegistrationError
import com.obridex.authentication.biometrics.TSBiometricsRegistrationResult
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

internal class NotifyBiometricUnsupported(
    private val callback: TSAuthCallback<TSBiometricsRegistrationResult, TSBiometricsRegistrationError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.error(TSBiometricsRegistrationError.BiometricErrorUnsupported(StringDecoder.decode("Y0ua")))
    }
}
