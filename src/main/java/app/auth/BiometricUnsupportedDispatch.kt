/*
 * Reports to a biometric callback that biometrics are unsupported. The suspend-function form lets
 * callers run it in a coroutine, and the scope it is given is not used.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.biometrics.TSBiometricsAuthError
import com.obridex.authentication.biometrics.TSBiometricsAuthResult
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope

class BiometricUnsupportedDispatch(val callback: TSAuthCallback<TSBiometricsAuthResult, TSBiometricsAuthError>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.error(TSBiometricsAuthError.BiometricErrorUnsupported(StringDecoder.decode("Y0u6y")))
    }

}
