package com.ts.coresdk.crypto.api

import com.ts.coresdk.crypto.logic.TSRegularKeyPair

/**
 * The outcome of loadKeyForSign. A Success gives a key that signs without a prompt.
 */
sealed interface RegularKeyPairResult {
    data class Success(val keyPair: TSRegularKeyPair) : RegularKeyPairResult
    data class Error(val error: CryptographyError) : RegularKeyPairResult
}
