package com.obridex.authentication.biometrics

/**
 * Base type for every failure of biometrics unregistration. eM holds the detail text each subclass
 * passes in, and tw holds an optional cause; every subclass shown passes null for it. The class is
 * sealed, so a when over it in Kotlin is exhaustive.
 */
public sealed class TSBiometricsUnregistrationError(
    /**
     * A more detailed description of the error.
     */
    val eM: String,
    /**
     * The cause of the error.
     */
    val tw: Throwable?
) {

    /** SDK not initialized. */
    public data class SDKNotInitialized(
        /**
         * A more detailed description of the error.
         */
        val message: String
    ) : TSBiometricsUnregistrationError(message, null)

    /**
     * No registered device biometrics authenticator found.
     */
    public data class NoRegisteredDeviceBiometricsAuthenticatorFound(
        /**
         * A more detailed description of the error.
         */
        val errorMessage : String
    ) : TSBiometricsUnregistrationError(errorMessage, null)

    /**
     * Error loading device biometrics registration data.
     */
    public data class ErrorLoadingDeviceBiometricsRegistrationData(
        /**
         * A more detailed description of the error.
         */
        val errorMessage : String
    ) : TSBiometricsUnregistrationError(errorMessage, null)

    /**
     * Biometrics unsupported.
     */
    public data class Unsupported(
        /**
         * A more detailed description of the error.
         */
        val errorMessage : String
    ) : TSBiometricsUnregistrationError(errorMessage, null)
}
