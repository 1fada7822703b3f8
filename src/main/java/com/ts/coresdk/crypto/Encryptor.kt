package com.ts.coresdk.crypto

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyPair
import javax.crypto.SecretKey

/**
 * Key store operations: key pairs are generated and kept under an alias.
 */
interface Encryptor {

    /**
     * The public half of a generated key: Base64 of its encoded form, and its algorithm name.
     */
    data class PublicKeyData(val data: String, val type: String)

    /**
     * Reports a key generation's outcome. A failure may arrive without a KeyStoreFailure.
     */
    interface GenerateKeysListener {
        fun onKeyGenerated(publicKeyData: PublicKeyData)
        fun onKeyGenerationFailure(keyStoreFailure: KeyStoreFailure?)
    }

    fun generateKeys(
        context: Context,
        info: ITSModuleInfo,
        keyAlias: String,
        requiresUserAuth: Boolean,
        keyAlgorithm: String,
        listener: GenerateKeysListener
    )

    /**
     * Removes whatever key is stored under the alias.
     */
    fun clearKey(keyAlias: String)

    /**
     * Derives a secret key from a passphrase. The same passphrase, salt, iterations, length and
     * algorithm give the same key, so all of them must be kept to derive it again.
     */
    fun generateSecretKey(original: CharArray, salt: ByteArray, iterations: Int, keyLen: Int, algorithm: String): SecretKey

    /**
     * Null when no key is stored under the alias.
     */
    @Throws(GeneralSecurityException::class, IOException::class)
    fun getKeyPair(context: Context, info: ITSModuleInfo, keyAlias: String): KeyPair?
}
