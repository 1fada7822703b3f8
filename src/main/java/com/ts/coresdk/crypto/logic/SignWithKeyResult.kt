package com.ts.coresdk.crypto.logic

import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError as CryptographyActionError

/**
 * Outcome of signing data with a stored key; the signature is Base64.
 */
sealed interface SignWithKeyResult {
    /**
     * Unlike CryptographySignResult, a Success here always carries a signature.
     */
    data class Success(val signedString: String) : SignWithKeyResult
    data class Failure(val error: CryptographyActionError) : SignWithKeyResult
}
