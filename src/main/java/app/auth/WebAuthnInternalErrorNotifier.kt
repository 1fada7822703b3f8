/*
 * A suspending function of a CoroutineScope that, when invoked, reports an InternalError to the
 * WebAuthn callback; the scope is not used.
 */
package app.auth

import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnAuthenticationError
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

class WebAuthnInternalErrorNotifier(
    private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The message is whatever StringDecoder.decode returns for a constant argument; no runtime
        // detail is attached.
        callback.error(TSWebAuthnAuthenticationError.InternalError(StringDecoder.decode("Y0u0U")))
    }
}
