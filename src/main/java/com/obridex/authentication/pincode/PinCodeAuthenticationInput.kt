package com.obridex.authentication.pincode

/**
 * Represents the input parameters required to authenticate using a PIN code.
 *
 * This data class groups together the necessary inputs for authenticating
 * a user through PIN code verification.
 *
 * @property userId The unique identifier of the user being authenticated.
 * @property pinCode The PIN code entered by the user for authentication.
 * @property challenge A challenge string used to generate and validate the authentication signature.
 */
data class PinCodeAuthenticationInput(
    val userId: String,
    val pinCode: String,
    val challenge: String
)
