/*
 * Turns WebAuthn registration outcomes into calls to two caller-supplied lambdas. On success it
 * logs a counter and the result, then calls handleRegistrationSuccess. On error it builds a
 * message and passes it to onError.
 */
package com.app.sdk.identity.ido.domain.common.callback

import com.obridex.authentication.RegistrationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnRegistrationError

import runtime.strings.StringDecoder

import timber.log.Timber

class RegistrationCallback(val handleRegistrationSuccess: (RegistrationResult) -> Unit, val onError: (String) -> Unit) : TSAuthCallback<RegistrationResult, TSWebAuthnRegistrationError> {

    private var defaultCallCount = 0

    override fun error(error: TSWebAuthnRegistrationError) {
        Timber.d(StringDecoder.decode("0nx"))
        Timber.e(StringDecoder.decode("0nO") + error.errorMessage)
        Timber.e(StringDecoder.decode("0nb") + error::class.simpleName)

        // No prefix is added here, so every registration error reaches onError as the class name,
        // the decoded separator and errorMessage.
        val suffix = error::class.simpleName + StringDecoder.decode("0nU") + error.errorMessage

        onError(suffix)
    }

    override fun success(result: RegistrationResult) {
        Timber.d(StringDecoder.decode("0nL") + defaultCallCount++)
        Timber.d(StringDecoder.decode("0nX") + result)
        handleRegistrationSuccess(result)
    }
}
