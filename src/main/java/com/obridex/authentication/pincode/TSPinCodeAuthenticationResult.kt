package com.obridex.authentication.pincode

/**
 * Represents the result of a successful PIN Code authentication attempt.
 *
 * This object encapsulates the key cryptographic outputs from the authentication process.
 *
 * @property keyId The identifier of the cryptographic key used for authentication.
 * @property challenge The challenge that was signed during authentication.
 * @property signature The cryptographic signature produced by signing the challenge.
 */
class TSPinCodeAuthenticationResult(private val keyId: String, private val challenge: String, private val signature: String) {

    /**
     * Returns the challenge that was signed.
     */
    fun challenge(): String {
        // Returns the challenge exactly as passed to the constructor; the fields are private and
        // never reassigned.
        return challenge
    }

    /**
     * Returns the Key ID of the key used in this PIN Code authentication.
     */
    fun keyId(): String {
        return keyId
    }

    /**
     * Returns the signature.
     */
    fun signature(): String {
        // The signature is kept as a String in whatever encoding the caller supplied; it is not
        // checked here.
        return signature
    }
}
