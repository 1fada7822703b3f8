/*
 * Holds one frozen flag and prints it between two decoded text fragments.
 */
package app.core.feature.auth.result.model

import runtime.strings.StringDecoder

data class FrozenStatus(
    val isFrozen: Boolean
) {
    override fun toString(): String {
        return StringDecoder.decode("Y010K") + isFrozen + StringDecoder.decode("Y010e")
    }
}
