/*
 * Result of a TOTP registration: issuer and label may be null, uuid may not.
 */
package com.obridex.authentication.crpto.totp

data class TSTOTPRegistrationResult(val issuer: String?, val label: String?, val uuid: String)
