/*
 * Models WebAuthn registration failures as a sealed set of data-class variants, each passing its
 * message to the shared errorMessage and its cause, if any, to throwable. Because the base is
 * sealed, a when over these variants can be exhaustive with no else branch.
 */
package com.obridex.authentication

// Helper class to store a WebAuthnRegistration error
sealed class TSWebAuthnRegistrationError(val errorMessage: String, val throwable: Throwable?) {
    /**
     * Built from a message alone, this variant passes null as throwable, so callers reading
     * throwable must handle a missing cause.
     */
    data class SDKNotInitialized(val message: String) : TSWebAuthnRegistrationError(message, null)
    /**
     * The cause defaults to null, so this variant may carry the underlying exception or none.
     */
    data class NetworkError(val message: String, val t: Throwable? = null) : TSWebAuthnRegistrationError(message, t)
    data class InternalError(val message: String, val t: Throwable? = null) : TSWebAuthnRegistrationError(message, t)
    /**
     * Here the cause is non-null, as it is for each variant through ProviderConfigurationError, so
     * throwable is never null for them.
     */
    data class GeneralPasskeyError(val message: String, val t: Throwable) : TSWebAuthnRegistrationError(message, t)
    data class RequestCannotBeValidated(val message: String, val t: Throwable) : TSWebAuthnRegistrationError(message, t)
    data class UserCancelled(val message: String, val t: Throwable) : TSWebAuthnRegistrationError(message, t)
    data class CreateCredentialsInterrupted(val message: String, val t: Throwable) : TSWebAuthnRegistrationError(message, t)
    data class ProviderConfigurationError(val message: String, val t: Throwable) : TSWebAuthnRegistrationError(message, t)
    /**
     * Like SDKNotInitialized, this and every later variant take no cause and always pass null as
     * throwable.
     */
    data class ClientNotFound(val message: String) : TSWebAuthnRegistrationError(message, null)
    data class UserNotFound(val message: String) : TSWebAuthnRegistrationError(message, null)
    data class RegistrationUsernameMismatch(val message: String) : TSWebAuthnRegistrationError(message, null)
    data class UserIdMismatch(val message: String) : TSWebAuthnRegistrationError(message, null)
    data class InvalidDomain(val message: String) : TSWebAuthnRegistrationError(message, null)
    data class Unsupported(val message: String) : TSWebAuthnRegistrationError(message, null)
}
