/*
 * Passes an already-built WebAuthn registration error unchanged to its callback when the suspend
 * task runs. The coroutine scope is ignored.
 */
package app.auth

import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnRegistrationError
import kotlinx.coroutines.CoroutineScope

class RegistrationErrorTask(
    private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>,
    private val error: TSWebAuthnRegistrationError
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.error(error)
    }
}
