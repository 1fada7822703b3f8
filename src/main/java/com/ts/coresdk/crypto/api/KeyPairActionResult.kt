package com.ts.coresdk.crypto.api

import com.ts.coresdk.crypto.BaseKeyPair

/**
 * Outcome of generating or loading a key pair; a Success with a null key pair means no key is
 * stored under the alias.
 */
sealed interface KeyPairActionResult {
    data class Success(val keyPair: BaseKeyPair?) : KeyPairActionResult
    /**
     * Failures carry a BaseCryptographyError, unlike KeyPairResult, which carries
     * CryptographyError.
     */
    data class Error(val error: BaseCryptographyError) : KeyPairActionResult
}
