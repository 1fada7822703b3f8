/*
 * Builds random identifiers by hashing a fresh random UUID and appending the first 15 hex digits
 * of the digest to the caller's prefix; digestHex turns any string's digest into lowercase hex.
 */
package app.chat.feedback

import runtime.strings.StringDecoder
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object IdUtils {

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun getGuid(prefix: String): String {
        val uuid = UUID.randomUUID().toString()
        val digestHex = digestHex(uuid)
        val hex = digestHex.substring(0, 15)

        return prefix + hex
    }

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun digestHex(input: String): String {
        val messageDigest = MessageDigest.getInstance(StringDecoder.decode("YMRBh"))
        val bytes = input.toByteArray(StandardCharsets.UTF_8)
        val digest = messageDigest.digest(bytes)
        // Signum 1 keeps the value non-negative, so toString(16) has no minus sign; leading zero
        // digits it drops are restored by the padding loop, up to 32 digits.
        val bigInteger = BigInteger(1, digest)

        val stringBuilder = StringBuilder(bigInteger.toString(16))
        while (stringBuilder.length < 32) {
            stringBuilder.insert(0, '0')
        }

        val result = stringBuilder.toString()
        return result
    }
}
