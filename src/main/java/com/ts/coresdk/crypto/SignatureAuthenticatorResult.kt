/*
 * Sealed outcome of signature authentication: Success carries the resulting Signature, Failure
 * carries a SignBiometricAuthenticateError, imported here as CryptographyActionError.
 */
package com.ts.coresdk.crypto

import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError as CryptographyActionError

import java.security.Signature

sealed interface SignatureAuthenticatorResult {
    data class Success(val authenticatedSignature: Signature) : SignatureAuthenticatorResult
    data class Failure(val error: CryptographyActionError) : SignatureAuthenticatorResult
}
