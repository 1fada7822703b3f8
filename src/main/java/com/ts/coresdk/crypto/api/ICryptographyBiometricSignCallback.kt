package com.ts.coresdk.crypto.api

/**
 * Signing with a biometric key shows a prompt with these texts before the key may sign.
 */
interface ICryptographyBiometricSignCallback : TSCryptographySignCallback<CryptographyBiometricSignResult> {
    /**
     * Holds the title, subtitle and cancel button text. They are read anew for each signing.
     */
    val keyPairSignBiometricPromptTexts: KeyPairSignBiometricPromptTexts
}
