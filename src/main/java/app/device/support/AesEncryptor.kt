package app.device.support

import android.util.Base64
import com.app.mobile.shared.result.providers.TokenEncryptor
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import runtime.strings.StringDecoder

class AesEncryptor : TokenEncryptor {

    /**
     * AES-CBC with the UTF-8 bytes of [tokenKey] as key and a random 16-byte IV.
     * Returns Base64 of the IV followed by the encrypted data.
     */
    override fun encrypt(data: String, tokenKey: String): String {
        try {
            // A new random IV per call makes equal inputs encrypt differently; it is not secret
            // and travels with the data.
            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // Uses the platform default charset; the key must come out as 16, 24 or 32 bytes or
            // init throws.
            val tokenKeyBytes = tokenKey.toByteArray()
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(tokenKeyBytes, "AES"), IvParameterSpec(iv))
            val bytes = data.toByteArray(Charset.forName("UTF-8"))
            /**
             * The IV is prepended to the encrypted data.
             */
            val encryptedData: ByteArray = cipher.doFinal(bytes)
            // Output layout is 16 IV bytes then ciphertext, so the decrypting side splits at byte
            // 16.
            val payload: ByteArray = concat(iv, encryptedData)
            return Base64.encodeToString(payload, Base64.NO_WRAP)
        } catch (e: Exception) {
            // Any failure returns this fixed value instead of throwing.
            return StringDecoder.decode("Y0d6M")
        }
    }

    private fun concat(one: ByteArray, two: ByteArray): ByteArray {
        val result = ByteArray(one.size + two.size)
        for (i in result.indices) {
            result[i] = if (i < one.size) one[i] else two[i - one.size]
        }
        return result
    }
}
