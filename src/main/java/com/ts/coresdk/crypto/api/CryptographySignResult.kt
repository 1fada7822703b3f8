package com.ts.coresdk.crypto.api

/**
 * Outcome of signing with a regular (non-biometric) key; the signature is Base64.
 */
sealed interface CryptographySignResult {
    /**
     * signedString is nullable, so a Success may carry no signature.
     */
    data class Success(val signedString: String?) : CryptographySignResult
    data class Failure(val errorMessage: String, val throwable: Throwable?) : CryptographySignResult
}
