/*
 * Reports through a non-null callback that WebAuthn registration is unsupported, with a fixed
 * decoded message. It runs as a launch block, and the scope is never read.
 */
package app.auth

import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnRegistrationError
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

internal class NotifyUnsupported(
    private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.error(TSWebAuthnRegistrationError.Unsupported(StringDecoder.decode("Y0u0x")))
    }
}
