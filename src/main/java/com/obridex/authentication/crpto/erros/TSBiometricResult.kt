/*
 * Reports a biometric outcome as either a ready Cipher or a BiometricActionError, never both.
 */
package com.obridex.authentication.crpto.erros

import javax.crypto.Cipher

sealed interface TSBiometricResult {
    data class Success(val cipher: Cipher) : TSBiometricResult

    data class Failure(val error: BiometricActionError) : TSBiometricResult
}
