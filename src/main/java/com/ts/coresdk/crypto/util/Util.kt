package com.ts.coresdk.crypto.util

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import java.security.MessageDigest

/**
 * Hex helpers for key ids and key material; hex is lower case, two digits a byte.
 */
object Util {

    fun hexStringFromByteArray(bytes: ByteArray): String =
        bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /**
     * Throws IllegalArgumentException for an odd length or a character that is not a hex digit.
     */
    fun byteArrayFromHexString(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Hex string has an odd length" }
        return ByteArray(hex.length / 2) { i ->
            val high = Character.digit(hex[2 * i], 16)
            val low = Character.digit(hex[2 * i + 1], 16)
            require(high >= 0 && low >= 0) { "Not a hex string" }
            ((high shl 4) or low).toByte()
        }
    }

    /**
     * The text is encoded as UTF-8, so a non-ASCII character takes two or more bytes: "é" becomes
     * "c3a9".
     */
    fun asciiToHex(text: String): String = hexStringFromByteArray(text.toByteArray(Charsets.UTF_8))

    /**
     * The hex SHA-256 of the bytes that the hex string stands for.
     */
    fun calcHexStringEncodedSha256Hash(context: Context, info: ITSModuleInfo, hexString: String): String =
        hexStringFromByteArray(MessageDigest.getInstance("SHA-256").digest(byteArrayFromHexString(hexString)))
}
