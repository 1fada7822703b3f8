/*
 * Holds two strings with value equality, so pairs with the same contents compare equal and hash
 * alike.
 */
package risk.core

import runtime.strings.StringDecoder

class NamePair {
    /**
     * Both properties must be set before equals, hashCode or toString run; reading an unset one
     * throws UninitializedPropertyAccessException.
     */
    lateinit var first: String
    lateinit var second: String

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NamePair) {
            return false
        }
        if (first != other.first) {
            return false
        }
        if (second != other.second) {
            return false
        }
        return true
    }

    override fun toString(): String {
        return "${StringDecoder.decode("Y0P0")}$first${StringDecoder.decode("Y0PY")}$second${StringDecoder.decode("Y0Po")}"
    }

    override fun hashCode(): Int {
        // The result is 31 times the hash of first plus the hash of second, so the order of the
        // two strings affects the hash.
        var hash = first.hashCode()
        hash = 31 * hash + second.hashCode()
        return hash
    }
}
