/*
 * Mutable holder for username, password and member id; all three default to the same decoded
 * value, and toString prints each between decoded separators.
 */
package app.core.feature.auth.result.model

import runtime.strings.StringDecoder

data class LoginCredentials(
    var username: String = StringDecoder.decode("Y016") ,
    var password: String = StringDecoder.decode("Y016") ,
    var memberId: String = StringDecoder.decode("Y016")
) {
    override fun toString(): String {
        return StringDecoder.decode("Y01i") + username + StringDecoder.decode("Y01u") + password +
            StringDecoder.decode("Y01B") + memberId + StringDecoder.decode("Y01n")
    }
}
