package com.ts.coresdk.crypto

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.IBiometricKeyPairSCryptographyCallback
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.IKeyPairSCryptographyCallback

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

/**
 * Key operations are addressed by alias and moduleInfo; generation and loading report through
 * callbacks, while deletion, encryption and decryption return directly.
 */
interface TSCryptographyManager {
    /**
     * Generates a cryptographic key pair.
     *
     * @param context              The application context.
     * @param alias                The alias for the generated key pair.
     * @param withBiometricProtection Whether to protect the key with biometric authentication.
     * @param moduleInfo           Module information.
     * @param callback             The callback to handle the result of the operation.
     */
    fun generateKeyPair(
        context: Context,
        alias: String,
        withBiometricProtection: Boolean,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    )

    /**
     * Loads an existing key pair.
     *
     * @param context              The application context.
     * @param alias                The alias of the key pair.
     * @param withBiometricProtection Whether to authenticate with biometrics.
     * @param moduleInfo           Module information.
     * @param callback             The callback to handle the result of the operation.
     */
    fun loadKeyPair(
        context: Context,
        alias: String,
        withBiometricProtection: Boolean,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    )

    /**
     * Loads an existing key pair for signing.
     *
     * @param context              The application context.
     * @param alias                The alias of the key pair; null for the device key.
     * @param moduleInfo           Module information.
     * @param callback             The callback to handle the result of the operation.
     */
    fun loadKeyForSign(
        context: Context,
        alias: String?,
        moduleInfo: ITSModuleInfo,
        callback: IKeyPairSCryptographyCallback
    )

    /**
     * Loads an existing key pair that requires biometric authentication for signing.
     *
     * @param activity             The current FragmentActivity.
     * @param alias                The alias of the key pair.
     * @param moduleInfo           Module information.
     * @param callback             The callback to handle the biometric authentication result.
     */
    fun loadKeyForSignWithBiometric(
        activity: FragmentActivity,
        alias: String,
        moduleInfo: ITSModuleInfo,
        callback: IBiometricKeyPairSCryptographyCallback
    )

    /**
     * Loads the device key.
     *
     * @param context              The application context.
     * @param moduleInfo           Module information.
     * @param callback             The callback to handle the result of the operation.
     */
    fun loadDeviceKey(
        context: Context,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    )

    /**
     * Deletes a key pair.
     *
     * @param context         The application context.
     * @param alias          The alias of the key pair to be deleted.
     * @param moduleInfo     Module information.
     * @param isBiometricKey Whether the key is protected by biometric authentication.
     * @return `true` if the key was successfully deleted, `false` otherwise.
     */
    fun deletelKey(context: Context, alias: String, moduleInfo: ITSModuleInfo, isBiometricKey: Boolean): Boolean

    /**
     * Encrypts data.
     *
     * @param context          The application context.
     * @param dataToEncrypt    Data to be encrypted.
     * @param moduleInfo       Module information.
     * @return The encrypted data.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Takes and returns Strings, so any binary ciphertext must be text-encoded; failures surface
     * as the declared JCA exceptions rather than through a callback.
     */
    fun encrypt(context: Context, dataToEncrypt: String, moduleInfo: ITSModuleInfo): String

    /**
     * Decrypts data.
     *
     * @param context          The application context.
     * @param dataToDecrypt    Data to be decrypted.
     * @param moduleInfo       Module information.
     * @return The decrypted data as a string.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Expects the String form produced by encrypt with the same context and moduleInfo; a tampered
     * or mismatched input surfaces as one of the declared exceptions.
     */
    fun decrypt(context: Context, dataToDecrypt: String, moduleInfo: ITSModuleInfo): String

    /**
     * Generates a SecretKey from a passphrase or PIN.
     *
     * @param passphraseOrPin   The passphrase or PIN.
     * @param salt             The cryptographic salt value.
     * @param iterations       The iteration count.
     * @param outputKeyLength  The length of the desired output key.
     * @param pbkdfAlgorithm   The PBKDF algorithm to use.
     * @return The generated SecretKey.
     */
    suspend fun generateSecretKey(
        passphraseOrPin: CharArray,
        salt: ByteArray,
        iterations: Int,
        outputKeyLength: Int,
        pbkdfAlgorithm: String
    ): SecretKey

    /**
     * Decrypts an AES encrypted string to bytes.
     *
     * @param encryptedData The encrypted data.
     * @param key          The AES encryption key.
     * @return The decrypted bytes.
     */
    suspend fun decryptAES(
        encryptedData: String,
        key: SecretKey
    ): ByteArray

    /**
     * Encrypts a byte array using AES encryption.
     *
     * @param context         The application context.
     * @param moduleInfo      The module information.
     * @param data           The data to encrypt.
     * @param key            The AES encryption key.
     * @return The encrypted data as a string.
     */
    suspend fun encryptAES(
        context: Context,
        moduleInfo: ITSModuleInfo,
        data: ByteArray,
        key: SecretKey
    ): String
}
