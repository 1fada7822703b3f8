package com.obridex.authentication.pincode

/**
 * Interface representing the result of a PIN Code registration.
 *
 * This interface defines methods to retrieve various components such as the key ID, public key,
 * key type, alias device name, and the registration context.
 */
interface TSPinCodeRegistrationResult {
    /**
     * Returns the Key ID associated with the registration.
     *
     * @return A string representing the unique identifier for the registered key.
     */
    fun keyId(): String

    /**
     * Returns the Public Key associated with the registration.
     *
     * @return A string representation of the public key.
     */
    fun publicKey(): String

    /**
     * Returns the Key Type associated with the registration.
     *
     * @return A string describing the key type.
     */
    fun keyType(): String

    /**
     * Returns the alias or device name associated with the registration.
     *
     * @return A string representing the alias or device name.
     */
    fun aliasDeviceName(): String

    /**
     * Returns the Registration Context associated with the registration.
     * @return A [TSPinCodeRegistrationContext] instance.
     */
    fun registrationContext(): TSPinCodeRegistrationContext
}
