/*
 * Acts as the exception handler for PIN code unregistration. When a coroutine with this handler in
 * its context fails with an uncaught exception, it logs the exception and posts an InternalError
 * to the callback on the main dispatcher.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.TSPinCodeUnregistrationError
import com.obridex.authentication.pincode.TSPinCodeUnregistrationResult
import com.ts.coresdk.TSLog
import runtime.strings.StringDecoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The key parameter's type only allows the CoroutineExceptionHandler.Key object, so coroutines
 * find this element when they look up their exception handler.
 */
class UnregistrationExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val callback: TSAuthCallback<TSPinCodeUnregistrationResult, TSPinCodeUnregistrationError>
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        TSLog.e(
            AuthSDKModule.getContext(),
            AuthSDKModule,
            StringDecoder.decode("Y0u6U"),
            exception
        )

        // The error gets a decoded message and null as its second argument, so the exception
        // itself appears only in the log.
        CoroutineScope(Dispatchers.Main).launch {
            callback.error(
                TSPinCodeUnregistrationError.InternalError(StringDecoder.decode("Y0u6r"), null)
            )
        }
    }
}
