package com.obridex.authentication.biometrics

/**
 * Representation of a given TSNativeBiometrics status.
 */

public enum class TSNativeBiometricsStatus {

    /**
     * The device can authenticate using biometrics.
     */
    CanAuthenticate,

    /**
     * There are no biometrics enrolled on the device.
     */
    NonEnrolled,

    /**
     * This device doesn't have hardware support to use biometrics.
     */
    NoHarddware,

    /**
     * The device's hardware is currently unavailable, try again later.
     */
    HardwareNotAvailable,

    /**
     * The device requires a security update to be able to use biometrics.
     */
    SecurityUpdateRequired,

    /**
     * Biometrics usage is not supported.
     */
    Unsupported,

    /**
     * The status of biometrics in this device is unknown.
     */
    StatusUnknown
}
