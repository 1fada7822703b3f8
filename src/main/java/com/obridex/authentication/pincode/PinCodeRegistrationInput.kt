package com.obridex.authentication.pincode

/**
 * Represents the input parameters required to register a user with a PIN code.
 *
 * This data class encapsulates the necessary inputs for initiating a PIN code-based registration
 * flow in the authentication module.
 *
 * @property userId The unique identifier of the user to be registered.
 * @property pinCode The PIN code that will be associated with the user during registration.
 */
data class PinCodeRegistrationInput(
    val userId: String,
    val pinCode: String
)
