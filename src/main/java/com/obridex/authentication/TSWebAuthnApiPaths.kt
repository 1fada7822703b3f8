package com.obridex.authentication

/**
 * API paths for WebAuthn registration and authentication endpoints.
 *
 * These paths are passed in [TSAuthenticationInitOptions] to configure which endpoints
 * the SDK calls for WebAuthn ceremonies.
 *
 * @property startRegistration Path for starting WebAuthn registration.
 * @property startAuthentication Path for starting WebAuthn authentication.
 */
public data class TSWebAuthnApiPaths(
    val startRegistration: String,
    val startAuthentication: String
)
