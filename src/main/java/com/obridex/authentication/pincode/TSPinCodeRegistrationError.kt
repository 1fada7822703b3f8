package com.obridex.authentication.pincode

/**
 * Sealed class that represents different types of errors that may occur during the PIN Code registration flow.
 *
 * This class is sealed to restrict the types of possible errors to a predefined set.
 *
 * @property errorMessage The error message associated with the PIN Code registration failure.
 * @property throwable An optional throwable object that holds additional information about the exception.
 */
sealed class TSPinCodeRegistrationError(val errorMessage: String, val throwable: Throwable?) {
    /**
     * Represents an internal system error during PIN Code registration.
     *
     * **Scenarios**:
     * - Errors occurred during the registration process.
     *
     * @property message Human-readable message describing the error.
     * @property t The Throwable capturing the underlying cause of the error.
     */
    data class InternalError(val message: String, val t: Throwable?) : TSPinCodeRegistrationError(message, t)
}
