package com.ts.coresdk.crypto.api

import com.ts.coresdk.crypto.logic.TSKeypairData

/**
 * Outcome of looking a key up in the key store.
 */
sealed interface KeyPairResult {
    /**
     * Unlike KeyPairActionResult, a Success here cannot hold a null key.
     */
    data class Success(val keypairData: TSKeypairData) : KeyPairResult
    data class Error(val error: CryptographyError) : KeyPairResult
}
