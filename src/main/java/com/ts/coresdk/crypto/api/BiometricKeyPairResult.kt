/*
 * Result of obtaining a biometric key pair: either the pair itself or a biometric-specific error.
 */
package com.ts.coresdk.crypto.api

import com.ts.coresdk.crypto.biometrcis.TSBiometricKeyPair

sealed interface BiometricKeyPairResult {
    data class Success(val keyPair: TSBiometricKeyPair) : BiometricKeyPairResult
    data class Error(val error: CryptographyBiometricError) : BiometricKeyPairResult
}
