/*
 * Reports an unsupported WebAuthn registration through a non-null callback. It matches
 * NotifyUnsupported except that it decodes a different message key, and it ignores the scope.
 */
package app.auth

import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnRegistrationError
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

internal class NotifyUnsupportedRegistration(
    private val callback: TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.error(TSWebAuthnRegistrationError.Unsupported(StringDecoder.decode("Y0uQ")))
    }
}
