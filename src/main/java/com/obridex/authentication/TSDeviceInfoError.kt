package com.obridex.authentication

/**
 * Sealed class representing errors that can occur during device info operations.
 *
 * @property errorMessage A human-readable error message describing the failure.
 * @property throwable The optional underlying [Throwable] that caused the error.
 */
public sealed class TSDeviceInfoError(public val errorMessage: String, public val throwable: Throwable?) {

    /**
     * Represents an internal SDK error during device info collection.
     *
     * @property message A description of the internal error.
     * @property t The optional underlying [Throwable].
     */
    public data class InternalError(val message: String, val t: Throwable?): TSDeviceInfoError(message, t)

    /**
     * Represents a failure during device key generation.
     *
     * @property message A description of the key generation error.
     */
    public data class GenerateDeviceKeyError(val message: String): TSDeviceInfoError(message, null)

    /**
     * Represents a failure during device key loading.
     *
     * @property message A description of the key loading error.
     */
    public data class LoadDeviceKeyError(val message: String): TSDeviceInfoError(message, null)

    /**
     * Represents the error when the SDK has not been initialized before a device info operation.
     *
     * @property message A description indicating the SDK was not initialized.
     */
    public data class SDKNotInitialized(val message: String): TSDeviceInfoError(message, null)
}
