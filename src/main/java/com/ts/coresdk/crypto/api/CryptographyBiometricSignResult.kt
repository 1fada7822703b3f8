/*
 * Outcome of a biometric signing operation: either the signed string or a failure.
 */
package com.ts.coresdk.crypto.api

import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError as CryptographyActionError

sealed interface CryptographyBiometricSignResult {
    data class Success(val signedString: String) : CryptographyBiometricSignResult
    /**
     * The failure holds a SignBiometricAuthenticateError, which is imported under the alias
     * CryptographyActionError.
     */
    data class Failure(val error: CryptographyActionError) : CryptographyBiometricSignResult
}
