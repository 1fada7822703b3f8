/*
 * Reports a WebAuthn registration internal error with its own fixed decoded message. The callback
 * may be null, and in that case invoking this block does nothing.
 */
package app.auth

import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnRegistrationError
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

internal class NotifyInternalErrorNullable(
    private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback?.error(TSWebAuthnRegistrationError.InternalError(StringDecoder.decode("Y0u2")))
    }
}
