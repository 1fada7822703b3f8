/*
 * A suspending function of a CoroutineScope that turns a stored network response into a WebAuthn
 * error through TSAuthManager and passes it to the callback.
 */
package app.auth

import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnAuthenticationError
import com.ts.coresdk.TSNetworkResponse
import kotlinx.coroutines.CoroutineScope

// Maps a failed network response to a WebAuthn error for the optional callback.
class WebAuthnErrorNotifier(
    private val callback: TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError>?,
    private val authManager: TSAuthManager,
    private val error: TSNetworkResponse<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With a null callback, the safe call skips both the conversion and the report, so nothing
        // happens.
        callback?.error(authManager.toWebAuthnAuthenticationError(error))
    }
}
