/*
 * Pairs a ciphertext with its initialization vector and overrides equality, hashing and text
 * output so both arrays count by their contents rather than by reference.
 */
package app.core.feature.auth.result.model

import java.util.Arrays

import runtime.strings.StringDecoder

data class EncryptedPayload(
    val ciphertext: ByteArray,
    val initializationVector: ByteArray
) {
    /**
     * An exact class match is required before the cast, then ciphertext and vector are compared
     * element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptedPayload

        if (!ciphertext.contentEquals(other.ciphertext)) return false
        if (!initializationVector.contentEquals(other.initializationVector)) return false

        return true
    }

    /**
     * Mixes both content hashes with the factor 31, so equal payloads hash alike.
     */
    override fun hashCode(): Int {
        var result = ciphertext.contentHashCode()
        result = 31 * result + initializationVector.contentHashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("Y01z") + Arrays.toString(ciphertext) + StringDecoder.decode("Y01a") +
            Arrays.toString(initializationVector) + StringDecoder.decode("Y014")
    }
}
