/*
 * Turns the SDK's WebAuthn authentication outcomes into calls to two caller-supplied lambdas. On
 * success it logs a call counter and the result, then passes the result to
 * handleAuthenticationSuccess. On error it builds one message from the error's class name and eM,
 * adds a shared decoded prefix for three specific error and cause pairs, and passes the message to
 * onError.
 */
package com.app.sdk.identity.ido.domain.common.callback

import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException

import com.obridex.authentication.AuthenticationResult
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSWebAuthnAuthenticationError

import runtime.strings.StringDecoder

import timber.log.Timber

class AuthenticationCallback(val handleAuthenticationSuccess: (AuthenticationResult) -> Unit, val onError: (String) -> Unit) : TSAuthCallback<AuthenticationResult, TSWebAuthnAuthenticationError> {

    /**
     * Used only for logging; the post-increment means the first success logs 0, the second logs 1.
     */
    private var defaultCallCount = 0

    override fun error(error: TSWebAuthnAuthenticationError) {
        Timber.d(StringDecoder.decode("0nB"))
        Timber.e(StringDecoder.decode("0nn") + error.eM)
        Timber.e(StringDecoder.decode("0np") + error::class.simpleName)

        // If simpleName is null, as for anonymous classes, Kotlin's nullable string concatenation
        // writes "null" at the start.
        var suffix = error::class.simpleName + StringDecoder.decode("0nP") + error.eM

        // Prefix the message for these error and cause combinations
        if (error is TSWebAuthnAuthenticationError.GeneralPasskeyError && error.tw is NoCredentialException) {
            // All three branches add the same prefix, so any other error type or cause leaves the
            // message without it.
            suffix = StringDecoder.decode("0ny") + suffix
        } else if (error is TSWebAuthnAuthenticationError.UserCancelled && error.tw is GetCredentialCancellationException) {
            suffix = StringDecoder.decode("0ny") + suffix
        } else if (error is TSWebAuthnAuthenticationError.RequestCannotBeValidated && error.tw is GetPublicKeyCredentialDomException) {
            suffix = StringDecoder.decode("0ny") + suffix
        }

        onError(suffix)
    }

    override fun success(result: AuthenticationResult) {
        Timber.d(StringDecoder.decode("0nk") + defaultCallCount++)
        Timber.d(StringDecoder.decode("0nQ") + result)
        handleAuthenticationSuccess(result)
    }
}
