/*
 * Mutable login session whose three credential strings share one decoded default; a default
 * instance is a fresh start, not from a token or passkey.
 */
package app.core.feature.auth.result.model

import runtime.strings.StringDecoder

data class LoginSessionState(
    var username: String = StringDecoder.decode("Y010Z"),
    var password: String = StringDecoder.decode("Y010Z"),
    var memberId: String = StringDecoder.decode("Y010Z"),

    var isFreshAppStart: Boolean = true,
    var isAppStartFromToken: Boolean = false,
    var isUserLoggedInUsingPasskey: Boolean = false
)
