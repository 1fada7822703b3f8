/*
 * Runs a PIN code registration as a suspending step. The service call runs in the caller's
 * context, and a non-null result goes to the callback's success method from a coroutine started on
 * the main dispatcher.
 */
package app.auth

import app.location.api.PinCodeService
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.pincode.PinCodeRegistrationInput
import com.obridex.authentication.pincode.TSPinCodeRegistrationError
import com.obridex.authentication.pincode.TSPinCodeRegistrationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PinCodeRegisterCoroutine(
    private val service: PinCodeService,
    private val pin: String,
    private val name: String,
    private val callback: TSAuthCallback<TSPinCodeRegistrationResult, TSPinCodeRegistrationError>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = service.register(
            PinCodeRegistrationInput(
                pin,
                name
            )
        )

        // A null result is not reported to the callback
        result?.let {
            // launch does not wait, so invoke returns before success runs, and the new scope is
            // not tied to the scope argument.
            CoroutineScope(Dispatchers.Main).launch {
                callback.success(it)
            }
        }
    }

}
