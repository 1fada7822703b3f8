package com.obridex.authentication

/**
 * Options passed during SDK initialization to configure WebAuthn endpoint paths.
 *
 * @property webAuthnInitOptions The API paths for WebAuthn start registration and start authentication, if any.
 */
public data class TSAuthenticationInitOptions(
    val webAuthnInitOptions: TSWebAuthnApiPaths?
)
