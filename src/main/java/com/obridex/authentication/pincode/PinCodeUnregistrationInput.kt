package com.obridex.authentication.pincode

/**
 * Represents the input parameters required to unregister a user from the PIN code authentication flow.
 *
 * This data class encapsulates the necessary inputs for initiating the PIN code unregistration process.
 *
 * @property userId The unique identifier of the user to be unregistered from the PIN code flow.
 */
data class PinCodeUnregistrationInput(
    val userId: String
)
