/*
 * Runs pin code authentication for one user against an auth server and tenant. It then hands the
 * callback either the returned result or a not-registered error. The service call runs in whatever
 * coroutine invokes this object, while both callback calls are launched on the main dispatcher.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.PinCodeAuthenticationInput
import com.obridex.authentication.pincode.TSPinCodeAuthenticationError
import com.obridex.authentication.pincode.TSPinCodeAuthenticationResult
import com.ts.coresdk.TSLog
import app.location.api.PinCodeService
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Authenticates with the pin code and reports the outcome to the callback on the main thread.
class PinCodeAuthCoroutine(val pinCodeService: PinCodeService, val authServer: String, val tenant: String, val username: String, val callback: TSAuthCallback<TSPinCodeAuthenticationResult, TSPinCodeAuthenticationError>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The run branch executes only when authenticate returns null. launch always returns a
        // non-null Job, so let never yields null after a result has been delivered.
        pinCodeService.authenticate(PinCodeAuthenticationInput(authServer, tenant, username))?.let { result ->
            CoroutineScope(Dispatchers.Main).launch {
                callback.success(result)
            }
        } ?: run {
            // The null case is logged before NotRegistered is reported, so the failure is visible
            // in the log even if the callback ignores it.
            TSLog.e(AuthSDKModule.context, AuthSDKModule, StringDecoder.decode("Y0uK"))
            CoroutineScope(Dispatchers.Main).launch {
                callback.error(TSPinCodeAuthenticationError.NotRegistered(StringDecoder.decode("Y0uW")))
            }
        }
    }

}
