package com.ts.coresdk.crypto.biometrcis

/**
 * Why strong biometric authentication cannot be used on this device.
 */
enum class TSBiometricError {
    /**
     * Mirrors BiometricManager's canAuthenticate codes. Any other code maps to
     * BIOMETRIC_STATUS_UNKNOWN.
     */
    BIOMETRIC_ERROR_NO_HARDWARE,
    BIOMETRIC_ERROR_HW_UNAVAILABLE,
    BIOMETRIC_ERROR_NONE_ENROLLED,
    BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED,
    BIOMETRIC_ERROR_UNSUPPORTED,
    BIOMETRIC_STATUS_UNKNOWN
}
