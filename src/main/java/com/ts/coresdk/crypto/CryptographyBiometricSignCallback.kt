/*
 * Callback with one method that receives the outcome of a biometric signing operation.
 */
package com.ts.coresdk.crypto

import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult

fun interface CryptographyBiometricSignCallback {
    fun onResult(result: CryptographyBiometricSignResult)
}
