package com.ts.coresdk.crypto.api

/**
 * BiometricPrompt requires a negative button text when device credentials are not allowed.
 */
data class KeyPairSignBiometricPromptTexts(
    val title: String,
    val subtitle: String,
    val negativeButtonText: String
)
