/*
 * Non-biometric cryptography errors. Each one carries a message and an optional cause, and both
 * can be read through the base class.
 */
package com.ts.coresdk.crypto.api

/**
 * Each subclass overrides both properties and passes them up, so base-typed reads match data-class
 * equality and copy.
 */
sealed class CryptographyError(open val errorMessage: String, open val throwable: Throwable?) : BaseCryptographyError {
    data class LoadKeyFailed(
        override val errorMessage: String,
        override val throwable: Throwable?
    ) : CryptographyError(errorMessage, throwable)
    data class GenerateKeyFailed(
        override val errorMessage: String,
        override val throwable: Throwable?
    ) : CryptographyError(errorMessage, throwable)
    data class InternalError(
        override val errorMessage: String,
        override val throwable: Throwable?
    ) : CryptographyError(errorMessage, throwable)
}
