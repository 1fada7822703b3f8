/*
 * Error value that pairs a TSCryptoSessionErrorCode with a message and an optional underlying
 * throwable.
 */
package com.ts.coresdk.crypto.session

data class TSCryptoSessionError(
    val errorCode: TSCryptoSessionErrorCode,
    val errorMessage: String,
    val throwable: Throwable? = null
)
