/*
 * Bundles the user agent, WebAuthn session id and public-key credential used to complete
 * authentication.
 */
package com.obridex.authentication.network.completeauth

data class CompleteAuthenticationResult(
    val userAgent: String,
    val webauthnSessionId: String,
    val publicKeyCredential: TSPublicKeyCredential
)
