package encryption

import android.content.Context
import android.util.Base64
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.obridex.accountprotection.crypto.EncryptedParams
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts event payloads for the server: the JSON with a fresh AES-256-GCM key (IV first), that
 * key with the server's RSA public key (OAEP, SHA-256), both in Base64.
 */
class PayloadEncryptor private constructor() {

    /** Null when the public key is missing or unusable. */
    fun encryptData(data: String, publicKey: TSRiskIDConfigurationModel.TSPublicKeyModel): EncryptedParams? = try {
        // A null key makes !! throw, and the catch turns that into a null result, like bad Base64
        // or a bad key.
        val rsaKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey.publicKey!!, Base64.DEFAULT)))
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        // A fresh 12-byte IV per call is prepended to the ciphertext, so the receiver splits off
        // the first 12 bytes.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val aes = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv)) }
        val rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply { init(Cipher.ENCRYPT_MODE, rsaKey) }
        EncryptedParams(
            data = Base64.encodeToString(iv + aes.doFinal(data.toByteArray()), Base64.NO_WRAP),
            key = Base64.encodeToString(rsa.doFinal(aesKey.encoded), Base64.NO_WRAP),
            dataType = "json"
        )
    } catch (t: Throwable) {
        // Every Throwable ends here, so callers get null without the cause.
        null
    }

    companion object {
        /**
         * getInstance ignores its context and always returns this one instance.
         */
        private val instance = PayloadEncryptor()

        @JvmStatic
        fun getInstance(context: Context): PayloadEncryptor = instance
    }
}
