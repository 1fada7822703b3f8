package com.obridex.authentication.pincode

import app.auth.KeyRecord
import app.location.api.RegistrationContextImpl

/**
 * Implementation of the [TSPinCodeRegistrationResult] interface.
 *
 * This class encapsulates all required registration data and provides methods
 * for accessing the key ID, public key, key type, alias device name, and registration context.
 *
 * **Usage**:
 * This implementation is instantiated using the companion object's factory method `create`.
 * It is not intended to be manually instantiated.
 *
 * @param keyId The unique ID of the registered Key.
 * @param publicKey The public key associated with the registration.
 * @param keyType The type of key used in the registration process.
 * @param aliasDeviceName An alias or device name associated with the registration.
 */
class TSPinCodeRegistrationResultImpl private constructor(
    private val keyId: String,
    private val publicKey: String,
    private val keyType: String,
    private val aliasDeviceName: String
) : TSPinCodeRegistrationResult {

    /**
     * Late-initialised because the context holds a reference back to this result, so it can only
     * be built once the instance exists; reading it before create finishes throws.
     */
    private lateinit var registrationContext: RegistrationContextImpl

    override fun keyId(): String = keyId

    override fun publicKey(): String = publicKey

    override fun keyType(): String = keyType

    override fun aliasDeviceName(): String = aliasDeviceName

    /**
     * The return type is narrowed to RegistrationContextImpl, which Kotlin allows for an override
     * of the interface method.
     */
    override fun registrationContext(): RegistrationContextImpl = registrationContext

    companion object {
        /**
         * Creates a [TSPinCodeRegistrationResult] instance.
         */
        fun create(
            userId: String,
            keyId: String,
            publicKey: String,
            keyType: String,
            aliasDeviceName: String,
            enrollmentRecord: KeyRecord
        ): TSPinCodeRegistrationResultImpl {
            // Only path to an instance, since the constructor is private, so every result leaves
            // here with its context already set.
            return TSPinCodeRegistrationResultImpl(
                keyId = keyId,
                publicKey = publicKey,
                keyType = keyType,
                aliasDeviceName = aliasDeviceName
            ).apply {
                // Runs inside apply, so this is the new result itself and the context is assigned
                // before create returns.
                registrationContext = RegistrationContextImpl(
                    sdkV5Result = this,
                    userId = userId,
                    enrollmentRecord = enrollmentRecord
                )
            }
        }
    }
}
