/*
 * Reports a WebAuthn registration error built from a network response by the auth manager. It runs
 * as a launch block and ignores the scope.
 */
package app.auth

import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnRegistrationError
import com.ts.coresdk.TSNetworkResponse
import kotlinx.coroutines.CoroutineScope

internal class NotifyResultError(
    private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>?,
    private val authManager: TSAuthManager,
    private val response: TSNetworkResponse<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The safe call skips the conversion entirely when the callback is null.
        callback?.error(authManager.toWebAuthnRegistrationError(response))
    }
}
