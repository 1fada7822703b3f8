/*
 * Declares the contract for a cryptography backend. It covers keys kept under an alias (clearing,
 * generating, reading keypair data and signing), string encryption and decryption given a Context
 * and module info, suspending AES work with a caller-supplied SecretKey, and building a SecretKey
 * from a password. generateKeys returns nothing and receives a listener for its outcome.
 */
package com.ts.coresdk.crypto.logic

import android.content.Context

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.Encryptor
import com.ts.coresdk.crypto.SignatureAuthenticator

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

interface CryptographyProvider {
    @Throws(Exception::class)
    fun clearKey(alias: String)
    fun generateKeys(context: Context, info: ITSModuleInfo, keyAlias: String, keyInStrongbox: Boolean, keyPendingIntentPackage: String, listener: Encryptor.GenerateKeysListener)
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(context: Context, strToEncrypt: String, info: ITSModuleInfo): String
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(context: Context, strToDecrypt: String, info: ITSModuleInfo): String
    /**
     * Only encryptAES may return null. decryptAES gets just the text and key, so anything else it
     * needs must travel inside encryptedText.
     */
    suspend fun encryptAES(context: Context, info: ITSModuleInfo, aDataToEncrypt: ByteArray, key: SecretKey): String?
    suspend fun decryptAES(encryptedText: String, key: SecretKey): ByteArray
    suspend fun signData(context: Context, info: ITSModuleInfo, signatureAuthenticator: SignatureAuthenticator?, alias: String, data: ByteArray): SignWithKeyResult
    /**
     * The password is taken as a CharArray, which a caller can wipe after use, unlike a String.
     */
    @Throws(Exception::class)
    fun getKeypairData(context: Context, info: ITSModuleInfo, alias: String): TSKeypairData?
    @Throws(Exception::class)
    fun generateSecretKey(password: CharArray, salt: ByteArray, iterationCount: Int, keyLength: Int, algorithm: String): SecretKey
}
