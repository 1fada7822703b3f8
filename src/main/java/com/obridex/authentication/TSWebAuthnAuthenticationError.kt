/*
 * Defines a closed set of WebAuthn authentication error cases. Each case is a data class that
 * forwards its message, and for some cases a throwable, to the sealed parent, so callers can read
 * eM and tw without matching on the case. Because the class is sealed, an exhaustive `when`
 * expression over it stops compiling when a new case is added.
 */
package com.obridex.authentication

/**
 * eM holds each subclass's message string, and tw holds the throwable it passed, or null when none
 * was passed.
 */
sealed class TSWebAuthnAuthenticationError(
    val eM: String,
    val tw: Throwable? = null
) {
    data class SDKNotInitialized(val message: String) : TSWebAuthnAuthenticationError(message)
    /**
     * In this case, InternalError and NoCredentials, t defaults to null, so they can be built from
     * the message alone.
     */
    data class NetworkError(val message: String, val t: Throwable? = null) : TSWebAuthnAuthenticationError(message, t)
    data class InternalError(val message: String, val t: Throwable? = null) : TSWebAuthnAuthenticationError(message, t)
    /**
     * This case, RequestCannotBeValidated, UserCancelled, InterruptedError and
     * CredentialUnsupported require a non-null throwable.
     */
    data class GeneralPasskeyError(val message: String, val t: Throwable) : TSWebAuthnAuthenticationError(message, t)
    data class RequestCannotBeValidated(val message: String, val t: Throwable) : TSWebAuthnAuthenticationError(message, t)
    data class UserCancelled(val message: String ,val t: Throwable) : TSWebAuthnAuthenticationError(message, t)
    data class CustomCredentialsNotSupported(val message: String) : TSWebAuthnAuthenticationError(message)
    data class PasswordCredentialsNotSupported(val message: String) : TSWebAuthnAuthenticationError(message)
    data class UnexpectedTypeOfCredential(val message: String) : TSWebAuthnAuthenticationError(message)
    data class NoRegisteredCredentials(val message: String): TSWebAuthnAuthenticationError(message)
    /**
     * This case and CredentialUnsupported name their message parameter s rather than message,
     * which matters for named-argument calls.
     */
    data class InterruptedError(val s: String, val t: Throwable) : TSWebAuthnAuthenticationError(s, t)
    data class CredentialUnsupported(val s: String, val t: Throwable) : TSWebAuthnAuthenticationError(s, t)
    data class ClientNotFound(val message: String) : TSWebAuthnAuthenticationError(message)
    data class UserNotFound(val message: String): TSWebAuthnAuthenticationError(message)
    data class InvalidDomain(val message: String) : TSWebAuthnAuthenticationError(message)
    data class Unsupported(val message: String) : TSWebAuthnAuthenticationError(message)
    data class NoCredentials(val message: String, val t: Throwable? = null) : TSWebAuthnAuthenticationError(message, t)
}
