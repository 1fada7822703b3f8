package com.ts.coresdk.crypto.api

/**
 * Receives the outcome of loadKeyForSignWithBiometric. Callers may pass a lambda.
 */
fun interface IBiometricKeyPairSCryptographyCallback {
    fun onFetchKeyPair(result: BiometricKeyPairResult)
}
