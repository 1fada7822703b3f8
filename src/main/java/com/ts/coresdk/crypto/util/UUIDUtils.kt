package com.ts.coresdk.crypto.util

import android.util.Base64
import java.security.SecureRandom

/**
 * Byte, hex and Base64 conversions used by the crypto session and the PIN code authenticator.
 * Base64 is the standard alphabet without line breaks.
 */
object UUIDUtils {
    private val random = SecureRandom()

    /**
     * The SecureRandom instance is shared. A negative size throws NegativeArraySizeException.
     */
    fun generateRandomBytes(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }

    fun hexStringFromByteArray(bytes: ByteArray): String = Util.hexStringFromByteArray(bytes)

    fun byteArrayToBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * Throws IllegalArgumentException for input that is not valid Base64.
     */
    fun base64ToByteArray(base64: String): ByteArray = Base64.decode(base64, Base64.NO_WRAP)

    /**
     * For example, "0aff" becomes the bytes 0x0a and 0xff, which encode as "Cv8=".
     */
    fun hexToBase64(hex: String): String = byteArrayToBase64(Util.byteArrayFromHexString(hex))

    fun asciiToHex(text: String): String = Util.asciiToHex(text)
}
