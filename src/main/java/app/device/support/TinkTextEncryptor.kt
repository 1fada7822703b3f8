package app.device.support

import android.content.Context
import android.util.Base64
import com.app.mobile.shared.result.providers.TextCipher
import runtime.strings.StringDecoder
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.RegistryConfiguration
import com.google.crypto.tink.integration.android.AndroidKeysetManager

/**
 * Implementation of [TextCipher] using Google Tink.
 * This provides authenticated encryption (AEAD).
 */
class TinkTextEncryptor(
    context: Context,
) : TextCipher {
    // The AEAD primitive used for encryption and decryption.
    private val aead: Aead

    private fun encodeBase64(data: ByteArray): String = Base64.encodeToString(data, Base64.DEFAULT)

    /**
     * DEFAULT adds line breaks when encoding, and decoding with the same flag accepts them, so
     * both sides must keep this flag.
     */
    private fun decodeBase64(data: String): ByteArray = Base64.decode(data, Base64.DEFAULT)

    init {
        // The keyset is read from shared preferences, or created there on first use, and protected
        // by the master key named by the URI; losing either makes existing ciphertext unreadable.
        AndroidKeysetManager
            .Builder()
            // 1. Store the keyset in a SharedPrefs
            .withSharedPref(context, context.packageName, context.packageName + StringDecoder.decode("Y0dI"))
            // 2. Set the key template and the master key URI
            .withKeyTemplate(KeyTemplates.get(StringDecoder.decode("Y0dc")))
            .withMasterKeyUri(StringDecoder.decode("Y0dT"))
            // 3. Build the manager and get the primitive
            .build()
            .keysetHandle
            .getPrimitive(RegistryConfiguration.get(), Aead::class.java)
            .also {
                // A val must be set exactly once in init; assigning it inside also satisfies that
                // because build returns or throws.
                aead = it
            }
    }

    override fun decrypt(textToDecrypt: String): String {
        val decodedCipherText = decodeBase64(textToDecrypt)
        // The bytes are turned into a String with the platform default charset, matching
        // toByteArray in encrypt; a wrong key or tampered input throws instead of returning text.
        return String(aead.decrypt(decodedCipherText, EMPTY_ASSOCIATED_DATA))
    }

    override fun encrypt(textToEncrypt: String): String {
        // Empty associated data means the ciphertext is bound to no context, so it decrypts under
        // any caller that holds the keyset.
        return encodeBase64(aead.encrypt(textToEncrypt.toByteArray(), EMPTY_ASSOCIATED_DATA))
    }

    companion object {
        private val KEY_TEMPLATE = StringDecoder.decode("Y0dq")
        private val MASTER_KEY_URI = StringDecoder.decode("Y0d3")
        private val EMPTY_ASSOCIATED_DATA = ByteArray(0)
    }
}
