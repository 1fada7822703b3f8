package app.device.support

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import com.app.mobile.shared.result.providers.BiometricCrypto
import runtime.strings.StringDecoder
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import timber.log.Timber

/**
 * BiometricCipherProvider - The Cipher Factory.
 * * This class is responsible for creating and initializing the Javax [Cipher] objects
 * required for biometric authentication. It manages the lifecycle of the Secret Key
 * stored in the key store.
 * * Key Configuration:
 * - Authentication: User authentication is REQUIRED for every usage.
 */
class BiometricCipherProvider(
    private val context: Context
) : BiometricCrypto {

    /**
     * Checks if biometric hardware is available AND the user has enrolled credentials.
     * @return True if biometrics are ready for use.
     */
    override fun isBiometricsHwAvailableAndEnrolled(): Boolean {
        // Only strong-class biometrics count; a device with only weak biometrics returns false
        // here.
        return (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS)
            .also {
                Timber.i(StringDecoder.decode("Y0dQ") + "$it")
            }
    }

    /**
     * Checks if biometric hardware exists but no biometrics are enrolled.
     */
    override fun isBiometricsHwAvailableButNotEnrolled(): Boolean {
        // True only for the none-enrolled status; missing hardware or a pending security update
        // also return false, so this is not the inverse of the check above.
        return (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
            .also {
                Timber.i(StringDecoder.decode("Y0d7") + "$it")
            }
    }

    /**
     * Creates or retrieves a SecretKey from the key store.
     * Configures the key to require user authentication.
     */
    private fun getOrCreateSecretKey(): SecretKey {
        // If Secret Key was previously created for that alias, then grab and return it.
        val keyAlias = StringDecoder.decode("Y0du")
        val keyStoreType = StringDecoder.decode("Y0dB")
        val keyStore =
            KeyStore.getInstance(keyStoreType).apply {
                // A null parameter loads the store without a password or input stream.
                load(null) // Keystore must be loaded before it can be accessed
            }
        try {
            // The key is read without a password; a non-null entry under this alias is assumed to
            // be a SecretKey.
            keyStore.getKey(keyAlias, null)?.let { return it as SecretKey }
            // if you reach here, then a new SecretKey must be generated for that alias
        } catch (e: UnrecoverableKeyException) {
            // The stored key can't be read; remove it so a new one is generated.
            deleteKey()
        }

        // The key can be used only after a successful user authentication, so the returned Cipher
        // must go through a biometric prompt before use.
        val paramsBuilder =
            KeyGenParameterSpec
                .Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                ).apply {
                    setBlockModes(StringDecoder.decode("Y0dn"))
                    setEncryptionPaddings(StringDecoder.decode("Y0dp"))
                    setKeySize(KEY_SIZE)
                    setUserAuthenticationRequired(true)
                }

        val keyGenParams = paramsBuilder.build()
        val keyGenerator =
            KeyGenerator.getInstance(
                StringDecoder.decode("Y0dy"),
                keyStoreType,
            )
        // Initializing with a spec that names the alias makes generateKey store the key in the key
        // store under that alias, replacing any entry left there.
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    /**
     * The store type and alias here are read from separate strings, so this deletes the right
     * entry only while they match those in getOrCreateSecretKey.
     */
    private fun deleteKey() {
        val keyStore =
            KeyStore.getInstance(StringDecoder.decode("Y0dM")).apply {
                load(null)
            }
        keyStore.deleteEntry(StringDecoder.decode("Y0dm"))
    }

    /**
     * Returns a new Cipher configured for Encryption.
     */
    override fun getInitializedCipherForEncryption(): Cipher? {
        // A new Cipher is made on every call, since an initialized cipher is tied to one
        // authentication and one operation.
        val cipher = getCipher()
        val secretKey = getOrCreateSecretKey()
        try {
            // No IV is given, so the provider picks a random one; read it from cipher.iv after
            // init and store it for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        } catch (e: InvalidKeyException) {
            // The key is no longer usable; remove it so a new one is generated next time.
            deleteKey()
            // Null tells the caller the key was removed; the next call creates a fresh key, and
            // data encrypted with the old key can no longer be decrypted.
            return null
        }
        return cipher
    }

    /**
     * Returns a new Cipher configured for Decryption.
     * MUST receive the initializationVector (IV) used during encryption to function correctly.
     */
    override fun getInitializedCipherForDecryption(initializationVector: ByteArray): Cipher? {
        val cipher = getCipher()
        val secretKey = getOrCreateSecretKey()
        try {
            // The 128 is the GCM authentication tag length in bits; it and the IV must match what
            // encryption used, or the final step fails.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
        } catch (e: InvalidKeyException) {
            // The key is no longer usable; remove it so a new one is generated next time.
            deleteKey()
            return null
        }
        return cipher
    }

    private fun getCipher(): Cipher {
        return Cipher.getInstance(StringDecoder.decode("Y0dV"))
    }

    companion object {
        /**
         * Key length in bits for the generated key.
         */
        private const val KEY_SIZE = 256
        private val ANDROID_KEYSTORE = StringDecoder.decode("Y0dY")
        private val ENCRYPTION_BLOCK_MODE = StringDecoder.decode("Y0d6")
        private val ENCRYPTION_PADDING = StringDecoder.decode("Y0dF")
        private val ENCRYPTION_ALGORITHM = StringDecoder.decode("Y0do")
        private val KEY_ALIAS = StringDecoder.decode("Y0d5")
    }
}
