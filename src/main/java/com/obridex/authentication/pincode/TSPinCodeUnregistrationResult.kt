package com.obridex.authentication.pincode

/**
 * Interface representing the result of a PIN Code unregistration,
 * required to continue the unregistration workflow and finalize the unregistration.
 */
interface TSPinCodeUnregistrationResult {
    /**
     * Returns the Key ID of the registered Key
     * @return A string representing the unique identifier for the registered key.
     */
    fun keyId(): String

    /**
     * Returns the Unregistration Context associated with the unregistration.
     * @return A [TSPinCodeUnregistrationContext] instance.
     */
    fun unregistrationContext(): TSPinCodeUnregistrationContext
}
