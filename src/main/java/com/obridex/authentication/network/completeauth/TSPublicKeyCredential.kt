/*
 * Mirrors a WebAuthn public-key credential: its ids, its type and the nested response.
 */
package com.obridex.authentication.network.completeauth

data class TSPublicKeyCredential(
    val id: String,
    val rawId: String,
    val response: TSPublicKeyCredentialResponse,
    val type: String
)
