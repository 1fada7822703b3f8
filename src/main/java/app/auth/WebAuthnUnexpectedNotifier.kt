/*
 * Reports an InternalError to the WebAuthn callback when invoked as a suspending function of a
 * CoroutineScope, ignoring the scope.
 */
package app.auth

import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnAuthenticationError
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

class WebAuthnUnexpectedNotifier(
    private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This builds the same InternalError as WebAuthnInternalErrorNotifier and differs only in
        // the constant passed to StringDecoder.decode.
        callback.error(TSWebAuthnAuthenticationError.InternalError(StringDecoder.decode("Y0u6A")))
    }
}
