/*
 * WebAuthn assertion fields held as strings; only userHandle may be null.
 */
package com.obridex.authentication.network.completeauth

data class TSPublicKeyCredentialResponse(
    val clientDataJSON: String,
    val authenticatorData: String,
    val signature: String,
    val userHandle: String?
)
