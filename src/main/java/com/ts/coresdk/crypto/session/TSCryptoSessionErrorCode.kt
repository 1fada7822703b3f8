/*
 * Two crypto session failure kinds, each mapped to an integer code starting at 0.
 */
package com.ts.coresdk.crypto.session

enum class TSCryptoSessionErrorCode (val errorCode: Int) {
    KeyExchangeFailed(0),
    FailedToParseKeyExchangeResponse(1)
}
