package app.support

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.mobile.shared.result.providers.TextCipher
import org.robolectric.Shadows.shadowOf
import runtime.strings.StringDecoder
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.RegistryConfiguration
import com.google.crypto.tink.aead.AeadConfig
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import java.util.Base64

/**
 * The app's Tink text cipher with its keyset in memory. The app's TinkTextEncryptor keeps its keyset
 * under the Android key store, which Robolectric lacks, and names its template and key URI with
 * hidden strings, which the stand-in decoder hands back as keys. One keyset serves the whole run, as one keyset
 * serves an installed app: the stores' DataStore outlives a test's Koin graph.
 */
class MemoryTextCipher : TextCipher {
    /**
     * Both sides pass empty associated data; decrypt must pass the same bytes or the GCM tag check
     * fails. Base64 keeps the ciphertext a String.
     */
    override fun encrypt(textToEncrypt: String): String =
        Base64.getEncoder().encodeToString(aead.encrypt(textToEncrypt.toByteArray(), ByteArray(0)))

    override fun decrypt(textToDecrypt: String): String =
        String(aead.decrypt(Base64.getDecoder().decode(textToDecrypt), ByteArray(0)))

    companion object {
        // One key for the whole JVM, so text a store wrote under one test's cipher still decrypts
        // under a later test's.
        private val aead: Aead by lazy {
            // Registration must come before the template lookup, which fails for key types not yet
            // registered.
            AeadConfig.register()
            KeysetHandle.generateNew(KeyTemplates.get("AES256_GCM")).getPrimitive(RegistryConfiguration.get(), Aead::class.java)
        }

        /**
         * Readies the started app's Koin graph for Robolectric: this cipher in place of the app's, and
         * the connectivity service answered under the key its hidden name decodes to.
         */
        fun install() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The app asks for the connectivity service under the decoded name, so that name is
            // answered with the real connectivity manager.
            shadowOf(app).setSystemService(StringDecoder.decode("Y0d6V"), app.getSystemService(Context.CONNECTIVITY_SERVICE))
            loadKoinModules(module {
                // A factory builds a new wrapper each time, but every wrapper shares the one aead.
                factory<TextCipher> { MemoryTextCipher() }
            })
        }
    }
}
