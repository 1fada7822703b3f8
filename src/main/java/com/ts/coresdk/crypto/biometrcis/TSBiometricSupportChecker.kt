package com.ts.coresdk.crypto.biometrcis

import android.content.Context
import androidx.biometric.BiometricManager

/**
 * Tells whether the device can authenticate the user with a strong biometric, which biometric keys
 * need.
 */
object TSBiometricSupportChecker {

    sealed interface TSBiometricSupportResult {
        object Success : TSBiometricSupportResult
        data class Failure(val error: TSBiometricError) : TSBiometricSupportResult
    }

    /**
     * Only BIOMETRIC_STRONG is checked, because a prompt bound to a CryptoObject accepts only
     * strong biometrics. A device with weak biometrics alone is reported as a failure.
     */
    fun isSupport(context: Context): TSBiometricSupportResult =
        when (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            // Each known code maps to the enum value of the same name. Any other code becomes
            // BIOMETRIC_STATUS_UNKNOWN.
            BiometricManager.BIOMETRIC_SUCCESS -> TSBiometricSupportResult.Success
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> TSBiometricSupportResult.Failure(TSBiometricError.BIOMETRIC_ERROR_NO_HARDWARE)
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> TSBiometricSupportResult.Failure(TSBiometricError.BIOMETRIC_ERROR_HW_UNAVAILABLE)
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> TSBiometricSupportResult.Failure(TSBiometricError.BIOMETRIC_ERROR_NONE_ENROLLED)
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->
                TSBiometricSupportResult.Failure(TSBiometricError.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED)
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> TSBiometricSupportResult.Failure(TSBiometricError.BIOMETRIC_ERROR_UNSUPPORTED)
            else -> TSBiometricSupportResult.Failure(TSBiometricError.BIOMETRIC_STATUS_UNKNOWN)
        }
}
