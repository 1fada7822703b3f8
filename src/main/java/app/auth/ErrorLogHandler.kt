/*
 * Acts as a coroutine exception handler for pin code authentication. When a coroutine whose
 * context holds this element throws an uncaught exception, the exception is logged together with
 * its stack. The pin code callback then gets an internal error on the main thread, so the caller
 * hears of the failure instead of waiting for an outcome.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.TSPinCodeAuthenticationError
import com.obridex.authentication.pincode.TSPinCodeAuthenticationResult
import com.ts.coresdk.TSLog
import runtime.strings.StringDecoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ErrorLogHandler(key: CoroutineExceptionHandler.Key, val callback: TSAuthCallback<TSPinCodeAuthenticationResult, TSPinCodeAuthenticationError>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        TSLog.e(AuthSDKModule.context, AuthSDKModule, StringDecoder.decode("Y0ui"), exception)
        // Reporting is launched again on the main dispatcher because the handler can be called on
        // whatever thread the failed coroutine was using.
        CoroutineScope(Dispatchers.Main).launch {
            callback.error(TSPinCodeAuthenticationError.InternalError(StringDecoder.decode("Y0u6S"), null))
        }
    }

}
