/*
 * Unregisters a PIN code through the service and reports the outcome to the callback on the main
 * dispatcher. A non-null result goes to success. A null result is logged and reported as
 * NotRegistered.
 */
package app.auth

import app.location.api.PinCodeService
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.PinCodeUnregistrationInput
import com.obridex.authentication.pincode.TSPinCodeUnregistrationError
import com.obridex.authentication.pincode.TSPinCodeUnregistrationResult
import com.ts.coresdk.TSLog
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun unregisterPinCodeCoroutine(
    pinCodeService: PinCodeService,
    pinCode: String,
    callback: TSAuthCallback<TSPinCodeUnregistrationResult, TSPinCodeUnregistrationError>
) {
    //perform the actual unregistration
    val result = pinCodeService.unregister(PinCodeUnregistrationInput(pinCode))
    // A null result from the service is treated as having no PIN code registered.
    result?.let {
        CoroutineScope(Dispatchers.Main).launch {
            callback.success(result)
        }
    } ?: run {
        // The log call runs on the caller's coroutine, before the error is posted to the main
        // dispatcher.
        TSLog.e(
            AuthSDKModule.getContext(),
            AuthSDKModule,
            StringDecoder.decode("Y0u6s")
        )
        CoroutineScope(Dispatchers.Main).launch {
            callback.error(TSPinCodeUnregistrationError.NotRegistered(StringDecoder.decode("Y0u0M")))
        }
    }
}
