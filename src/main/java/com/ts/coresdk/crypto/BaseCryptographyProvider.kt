package com.ts.coresdk.crypto

import android.content.Context
import android.util.Base64
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.logic.CryptographyProvider
import com.ts.coresdk.crypto.logic.DefaultCryptoLogic
import com.ts.coresdk.crypto.logic.TSKeypairData
import java.security.PrivateKey

/**
 * A CryptographyProvider whose keys live in the Android key store (through KeyStoreEncryptor);
 * string encryption is the default logic's.
 */
abstract class BaseCryptographyProvider : KeyStoreEncryptor(), CryptographyProvider {

    override fun encrypt(context: Context, strToEncrypt: String, info: ITSModuleInfo): String =
        DefaultCryptoLogic.encrypt(context, strToEncrypt, info)

    override fun decrypt(context: Context, strToDecrypt: String, info: ITSModuleInfo): String =
        DefaultCryptoLogic.decrypt(context, strToDecrypt, info)

    /**
     * Null when the key store holds no key under the alias.
     */
    override fun getKeypairData(context: Context, info: ITSModuleInfo, alias: String): TSKeypairData? {
        // The key store lookup may throw GeneralSecurityException or IOException, as getKeyPair
        // declares. Only a missing key gives null.
        val keyPair = getKeyPair(context, info, alias) ?: return null
        val publicKey = keyPair.public
        // The public key is returned as Base64 of its encoded form without line breaks, together
        // with its algorithm name.
        return TSKeypairData(
            alias,
            Encryptor.PublicKeyData(Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP), publicKey.algorithm)
        )
    }

    /**
     * This is protected, so only subclasses reach the private key.
     */
    protected fun getPrivateKey(context: Context, info: ITSModuleInfo, alias: String): PrivateKey =
        getPrivateKey2(context, info, alias)
}
