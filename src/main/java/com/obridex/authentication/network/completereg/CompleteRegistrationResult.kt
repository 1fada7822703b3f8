/*
 * Groups user agent, WebAuthn session id, registration credential and device info into one
 * immutable value.
 */
package com.obridex.authentication.network.completereg

import com.obridex.authentication.DeviceInfo

data class CompleteRegistrationResult(
    val userAgent: String,
    val webauthnSessionId: String,
    val publicKeyCredential: TSRegPublicKeyCredential,
    val deviceInfo: DeviceInfo,
)
