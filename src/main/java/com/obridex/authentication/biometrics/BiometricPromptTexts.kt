/*
 * Groups the title, subtitle and negative-button strings for one biometric prompt.
 */
package com.obridex.authentication.biometrics

data class BiometricPromptTexts(val titleTxt : String, val subtitleTxt : String, val negativeButtonTxt: String)
