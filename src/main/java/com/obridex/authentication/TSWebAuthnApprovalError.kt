/*
 * Models WebAuthn approval failures as a closed set of error values, so a `when` over
 * TSWebAuthnApprovalError can cover every case without an else branch. Each subclass forwards its
 * own errorMessage, and any exception, to the base constructor. Callers can therefore read message
 * and throwable without checking the subtype.
 */
package com.obridex.authentication

/**
 * throwable defaults to null, so subclasses that pass only a message expose no cause.
 */
sealed class TSWebAuthnApprovalError(val message: String, val throwable: Throwable? = null) {
    /**
     * Always passes null as the cause, even though the base class would accept one.
     */
    data class SDKNotInitialized(val errorMessage: String) : TSWebAuthnApprovalError(errorMessage, null)
    /**
     * Data class equality compares only errorMessage and exception, not the inherited properties.
     */
    data class NetworkError (
        val errorMessage: String, 
        val exception: Throwable? = null
    ) : TSWebAuthnApprovalError(errorMessage, exception)
    data class InternalError (
        val errorMessage: String, 
        val exception: Throwable? = null
    ) : TSWebAuthnApprovalError(errorMessage, exception)
    /**
     * The Throwable is non-nullable here, so this case always carries a cause.
     */
    data class GeneralPasskeyError (
        val errorMessage: String,
        val exception: Throwable
    ) : TSWebAuthnApprovalError(errorMessage, exception)
    data class RequestCannotBeValidated (
        val errorMessage: String,
        val exception: Throwable
    ) : TSWebAuthnApprovalError(errorMessage, exception)
    data class UserCancelled (
        val errorMessage: String,
        val exception: Throwable
    ) : TSWebAuthnApprovalError(errorMessage, exception)
    /**
     * No cause can be attached, so throwable stays null.
     */
    data class CustomCredentialsNotSupported (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)
    data class PasswordCredentialsNotSupported (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)
    data class UnexpectedTypeOfCredential (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)

    data class NoRegisteredCredentials (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)

    data class InterruptedError (
        val errorMessage: String,
        val exception: Throwable
    ) : TSWebAuthnApprovalError(errorMessage, exception)
    data class CredentialUnsupported (
        val errorMessage: String,
        val exception: Throwable
    ) : TSWebAuthnApprovalError(errorMessage, exception)
    data class ClientNotFound (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)
    data class UserNotFound (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)
    data class InvalidDomain (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)
    data class Unsupported (
        val errorMessage: String
    ) : TSWebAuthnApprovalError(errorMessage)
    /**
     * Unlike NoRegisteredCredentials, this case may optionally carry a cause.
     */
    data class NoCredentials (
        val errorMessage: String,
        val exception: Throwable? = null
    ) : TSWebAuthnApprovalError(errorMessage, exception)
}
