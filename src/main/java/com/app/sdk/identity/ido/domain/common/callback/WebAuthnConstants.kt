/*
 * Holds one decoded string constant, which @JvmField exposes to Java as a static field.
 */
package com.app.sdk.identity.ido.domain.common.callback

import runtime.strings.StringDecoder

object WebAuthnConstants {
    @JvmField
    val WEBAUTHN_ERROR = StringDecoder.decode("0n0")
}
