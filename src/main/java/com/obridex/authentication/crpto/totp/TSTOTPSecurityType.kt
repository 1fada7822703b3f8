/*
 * Two TOTP security choices, Biometric or None; no other value exists.
 */
package com.obridex.authentication.crpto.totp

enum class TSTOTPSecurityType {
    Biometric,
    None
}
