package app.location.model

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * An AES key derived from the PIN; it encrypts the PIN authenticator's seed with AES-GCM. The
 * stored form is Base64 of a 12-byte IV followed by the ciphertext and tag.
 */
class AesKeyPair(private val keyBytes: ByteArray) {

    fun encrypt(data: ByteArray): String {
        // A fresh random IV is used for every call. GCM must not reuse an IV with the same key, so
        // this must stay per call.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), GCMParameterSpec(TAG_BITS, iv))
        // The output is the 12-byte IV, then the ciphertext with the 16-byte tag that doFinal
        // appends. For example, 32 bytes of data give 60 bytes, which is 80 Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(data), Base64.NO_WRAP)
    }

    /**
     * Throws (AEADBadTagException) when the key is not the one the data was encrypted with, as
     * with a wrong PIN.
     */
    fun decrypt(encoded: String): ByteArray {
        val bytes = Base64.decode(encoded, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The IV is read from the first 12 bytes; the rest is ciphertext and tag.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        // Input shorter than the IV plus the tag throws.
        return cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE)
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
