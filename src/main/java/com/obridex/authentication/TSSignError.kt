package com.obridex.authentication

/**
 * Sealed class representing errors that can occur during sign operations.
 *
 * @property errorMessage A human-readable error message describing the failure.
 * @property throwable The optional underlying [Throwable] that caused the error.
 */
public sealed class TSSignError(public val errorMessage: String, public val throwable: Throwable?) {

    /**
     * Represents a failure during the sign operation.
     *
     * @property message A description of the signing failure.
     * @property t The optional underlying [Throwable].
     */
    public data class SignFailed(val message: String, val t: Throwable?): TSSignError(message, t)

    /**
     * Represents the error when the SDK has not been initialized before sign.
     *
     * @property message A description indicating the SDK was not initialized.
     */
    public data class SDKNotInitialized(val message: String): TSSignError(message, null)
}
