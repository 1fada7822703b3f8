package com.obridex.authentication.pincode

/**
 * Sealed class that models the different error scenarios during the PIN Code authentication flow.
 *
 * Each subclass contains an error message describing the failure and, where available, the
 * throwable that caused the error.
 *
 * @property errorMessage Descriptive message of the error.
 * @property throwable The underlying throwable cause of the error, if any.
 */
sealed class TSPinCodeAuthenticationError(val errorMessage: String, val throwable: Throwable?) {
    /**
     * Represents an internal system error during the authentication process.
     *
     * @param errorMsg Human-readable message describing the error.
     * @param exception The Throwable capturing the underlying cause of the error.
     */
    data class InternalError(
        val errorMsg: String,
        val exception: Throwable?
    ) : TSPinCodeAuthenticationError(errorMsg, exception)

    /**
     * Represents a scenario where the user is not registered for PIN Code authentication.
     *
     * @param errorMsg Human-readable message describing the error.
     */
    data class NotRegistered(
        val errorMsg: String
    ) : TSPinCodeAuthenticationError(errorMsg, null)
}
