/*
 * Result callback for crypto session operations, receiving either a typed success value or a
 * TSCryptoSessionError.
 */
package com.ts.coresdk.crypto.session

interface TSCryptoSessionCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: TSCryptoSessionError)
}
