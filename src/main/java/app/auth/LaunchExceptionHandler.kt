/*
 * Acts as a coroutine exception handler for PIN code registration. Any exception that reaches it
 * is logged with its throwable, then handed with the callback to PinCodeRegisterFailureNotify,
 * which runs as a coroutine body on the main dispatcher. The context key is supplied by the
 * caller.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.TSPinCodeRegistrationError
import com.obridex.authentication.pincode.TSPinCodeRegistrationResult
import com.ts.coresdk.TSLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

internal class LaunchExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val callback: TSAuthCallback<TSPinCodeRegistrationResult, TSPinCodeRegistrationError>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        TSLog.e(
            AuthSDKModule.context,
            AuthSDKModule,
            StringDecoder.decode("Y0ur"),
            exception
        )

        // A fresh scope is used because the failed coroutine's own job can no longer host the
        // report. The main dispatcher moves the callback off the thread that threw.
        CoroutineScope(Dispatchers.Main).launch(block = PinCodeRegisterFailureNotify(callback, exception))
    }
}
