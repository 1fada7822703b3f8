/*
 * Reports a WebAuthn registration internal error with a fixed decoded message through a non-null
 * callback. It can be used directly as a launch block, and the scope is unused.
 */
package app.auth

import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnRegistrationError
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

internal class NotifyInternalError(
    private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.error(TSWebAuthnRegistrationError.InternalError(StringDecoder.decode("Y0u6V")))
    }
}
