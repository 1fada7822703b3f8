/*
 * Wraps an authentication response with three flags for further steps or account state, each false
 * unless set, and prints all four values through decoded text fragments.
 */
package app.core.feature.auth.result.model

import app.mobile.client.data.api.auth.AuthResult as AuthResponseDTO

import runtime.strings.StringDecoder

data class AuthResult(
    val authResponseDTO: AuthResponseDTO,

    val isMfaNeeded: Boolean = false,
    val isKbaNeeded: Boolean = false,
    val isAccountFrozen: Boolean = false
) {
    /**
     * Field values appear in declaration order, each preceded by its own decoded fragment.
     */
    override fun toString(): String {
        return StringDecoder.decode("Y01D") + authResponseDTO + StringDecoder.decode("Y01I") + isMfaNeeded +
            StringDecoder.decode("Y01c") + isKbaNeeded + StringDecoder.decode("Y01T") + isAccountFrozen +
            StringDecoder.decode("Y01G")
    }
}
