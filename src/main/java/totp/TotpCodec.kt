package totp

import android.net.Uri
import runtime.strings.StringDecoder
import java.net.URI
import java.nio.ByteBuffer
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.pow

object TotpCodec {
    @JvmStatic
    fun extractLabel(uriString: String): String? {
        // A parse failure, or a URI that is not otpauth with a //totp/ path, yields null instead
        // of throwing.
        return try {
            val uri = URI(uriString)
            if (uri.scheme == "otpauth") {
                val path = uri.schemeSpecificPart
                if (path.startsWith("//totp/")) {
                    // Keeps the path up to the query and, if it contains ':', only what follows;
                    // e.g. "//totp/Issuer:alice?x" gives "alice".
                    uri.schemeSpecificPart.substringAfter("totp/")
                        .substringBefore("?").substringAfter(":")
                } else null
            } else null
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Create TotpAccount from provided uri.
     * @param uriString a String representation of totpUri.
     * @return constructed and populated TotpAccount object.
     */
    fun parseAccount(uriString: String): TotpAccount {
        val uri = Uri.parse((uriString))
        val elements = mutableMapOf<String, String>()
        // Only the first value of each query key is kept.
        for (key in uri.queryParameterNames) {
            uri.getQueryParameter(key)?.let { value ->
                elements[key] = value
            }
        }
        return TotpAccount(
            elements[StringDecoder.decode("Y6Sh")],
            extractLabel(uriString),
            elements[StringDecoder.decode("Y6SS")],
            elements[StringDecoder.decode("Y6S2")],
            elements[StringDecoder.decode("Y6Sd")],
            elements[StringDecoder.decode("Y6Ss")]
        )
    }

    /**
     * Generates TOTP code for given secret and time.
     * @param secret byte array representation of a secret.
     * @param counter current counter value
     * @param digits code length
     * @param algorithm hashing algorithm
     * @return generated TOTP code.
     */
    fun generateCode(
        secret: ByteArray,
        counter: Long,
        digits: Int,
        algorithm: String
    ): String {
        // The counter is written as 8 big-endian bytes, the ByteBuffer default.
        val msg = ByteBuffer.allocate(8).putLong(counter).array()
        val s = StringDecoder.decode("Y6S0Y")
        // The decoded prefix is added only when algorithm lacks it, so both short and full names
        // resolve to the same Mac.
        val hash =
            hmacDigest(
                secret, msg, if (!algorithm.startsWith(s)) s + algorithm else algorithm
            )
        // The low 4 bits of the last byte pick an offset from 0 to 15. Bytes offset..offset+3 form
        // the value, and 0x7f clears the sign bit, so the result is always a non-negative 31-bit
        // value.
        val offset = hash[hash.size - 1].toInt() and 0xf
        val binCode = ((hash[offset].toInt() and 0x7f) shl 24) or
                ((hash[offset + 1].toInt() and 0xff) shl 16) or
                ((hash[offset + 2].toInt() and 0xff) shl 8) or
                (hash[offset + 3].toInt() and 0xff)
        // Example: binCode 1284755224 with 6 digits gives 1284755224 % 1000000 = 755224.
        val code = binCode % 10.0.pow(digits).toInt()
        // Zeros are kept on the left, e.g. code 42 with 6 digits becomes "000042".
        return code.toString().padStart(digits, '0')
    }

    /**
     * Decode a secret from base32 string representation to a byte array
     * @param secretBase32 base32 string representation of a secret
     * @return ByteArray representation of a secret
     */
    fun decodeBase32(secretBase32: String): ByteArray {
        // 1 base32 char stands for 5 bits
        val bySet = mutableListOf<Byte>()
        // cache the last bits that were not yet transformed into a byte
        var cache = 0
        var cacheBits = 0
        for (c in secretBase32) {
            // A character missing from the decoded alphabet throws, naming that character.
            val index = StringDecoder.decode("Y6S06").indexOf(c, 0)
            if (index == -1) throw IllegalArgumentException(StringDecoder.decode("Y6S0F") + c)

            // Eight chars give 40 bits, exactly 5 bytes; fewer than 8 bits left at the end are
            // dropped.
            cache = (cache shl 5) or index
            cacheBits += 5
            if (cacheBits >= 8 /*bits in the cache are enough to create a byte*/) {
                // after a new byte was created, reduce the number of bits in cache by 8
                bySet.add((cache shr cacheBits - 8).toByte())
                cacheBits -= 8
                // mask the cacheBits right bits, to allow new bits to get into cache
                cache = (cache and ((1 shl cacheBits) - 1))
            }
        }
        return bySet.toByteArray()
    }

    /**
     * A missing algorithm or rejected key is rethrown as RuntimeException carrying the algorithm
     * name and the original cause.
     */
    fun hmacDigest(key: ByteArray, message: ByteArray, algorithm: String): ByteArray {
        // adding external algo string while also providing custom exception handling
        try {
            val shaHmac = Mac.getInstance(algorithm)
            shaHmac.init(SecretKeySpec(key, algorithm))
            return shaHmac.doFinal(message)
        } catch (ex: NoSuchAlgorithmException) {
            throw java.lang.RuntimeException(StringDecoder.decode("Y6S0V") + algorithm, ex)
        } catch (ex: InvalidKeyException) {
            throw java.lang.RuntimeException(StringDecoder.decode("Y6S0m") + algorithm, ex)
        }
    }
}
