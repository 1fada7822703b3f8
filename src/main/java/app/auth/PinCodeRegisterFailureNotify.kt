/*
 * Reports a failed PIN code registration by passing the callback an internal error, whose message
 * is a decoded prefix followed by the throwable's message.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.pincode.TSPinCodeRegistrationError
import com.obridex.authentication.pincode.TSPinCodeRegistrationResult
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

class PinCodeRegisterFailureNotify(
    private val callback: TSAuthCallback<TSPinCodeRegistrationResult, TSPinCodeRegistrationError>,
    private val throwable: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null throwable message is appended as the literal text null.
        callback.error(
            TSPinCodeRegistrationError.InternalError(
                StringDecoder.decode("Y0uFf") + throwable.message,
                null
            )
        )
    }
}
