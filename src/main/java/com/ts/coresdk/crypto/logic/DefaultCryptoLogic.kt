/*
 * Offers only symmetric operations. encrypt and decrypt convert strings to and from Base64 AES-CBC
 * text using a key and IV decoded from constants in the code. encryptAES and decryptAES use a key
 * the caller passes in with a per-call IV, in the "<iv>]<ciphertext>" form. generateSecretKey
 * derives a key from a password and salt through SecretKeyFactory. signData returns a Failure,
 * getKeypairData returns null, and generateKeys and clearKey do nothing. Each method builds its
 * own Cipher, so calls share no state.
 */
package com.ts.coresdk.crypto.logic

import android.content.Context
import android.util.Base64

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.Encryptor
import com.ts.coresdk.crypto.SignatureAuthenticator
import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError as CryptographyActionError

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object DefaultCryptoLogic : CryptographyProvider {
    /**
     * A null iv in encrypt mode lets the provider generate one, which is then read back through
     * cipher.iv.
     */
    private fun createCipher(mode: Int, secret: SecretKey, iv: IvParameterSpec?): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, secret, iv)
        return cipher
    }

    // Runs the cipher over the data in chunks of 1000 bytes.
    private fun cipherInBlocks(cipher: Cipher, data: ByteArray): ByteArray {
        // Example: 1000 bytes give blocks = 1 and remaining = 0, so all the data goes through
        // update and doFinal runs on an empty range only to flush and pad.
        val blocks = data.size / 1000
        val remaining = data.size % 1000
        val bOut = ByteArrayOutputStream()
        for (idx in 0 until blocks) {
            bOut.write(cipher.update(data, idx * 1000, 1000))
        }
        bOut.write(cipher.doFinal(data, blocks * 1000, remaining))
        return bOut.toByteArray()
    }

    override suspend fun signData(context: Context, info: ITSModuleInfo, signatureAuthenticator: SignatureAuthenticator?, alias: String, data: ByteArray): SignWithKeyResult {
        // Always returns the Not Supported Failure without touching the authenticator, alias or
        // data.
        return SignWithKeyResult.Failure(CryptographyActionError.Other("Not Supported", null))
    }

    override fun getKeypairData(context: Context, info: ITSModuleInfo, alias: String): TSKeypairData? {
        // Every alias yields null, so callers must handle a missing keypair.
        return null
    }

    // This implementation keeps no keys, so there is nothing to clear.
    override fun clearKey(alias: String) {
    }

    /**
     * decrypt decodes the same key and IV constants, so the two methods must be changed together.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun encrypt(context: Context, strToEncrypt: String, info: ITSModuleInfo): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKey = SecretKeySpec(
            Base64.decode("g0No2D7ae4B3wLbQGWGonTBeP0O/NJr8ie8k+fzk7OE=", Base64.DEFAULT),
            "AES"
        )
        val ivParameterSpec =
            IvParameterSpec(Base64.decode("Db/Z63B2kNWz1WvyfNnVdQ==", Base64.DEFAULT))
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        // toByteArray encodes as UTF-8 and decrypt rebuilds the text with String(bytes), also
        // UTF-8, so text round-trips unchanged.
        val cipherText = cipher.doFinal(strToEncrypt.toByteArray())
        // Base64.DEFAULT puts line breaks into long output, unlike the NO_WRAP strings of
        // encryptAES.
        return Base64.encodeToString(cipherText, Base64.DEFAULT)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun decrypt(context: Context, strToDecrypt: String, info: ITSModuleInfo): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKey = SecretKeySpec(
            Base64.decode("g0No2D7ae4B3wLbQGWGonTBeP0O/NJr8ie8k+fzk7OE=", Base64.DEFAULT),
            "AES"
        )
        val ivspec = IvParameterSpec(Base64.decode("Db/Z63B2kNWz1WvyfNnVdQ==", Base64.DEFAULT))
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivspec)
        val decodedValue = Base64.decode(strToDecrypt, Base64.DEFAULT)
        // Corrupted input can fail here with BadPaddingException, which is declared in @Throws
        // rather than caught.
        val decryptedVal = cipher.doFinal(decodedValue)
        return String(decryptedVal)
    }

    // Expects the format "<iv>]<ciphertext>", both parts Base64 encoded.
    override suspend fun decryptAES(encryptedText: String, key: SecretKey): ByteArray {
        return try {
            // Example: "a]b]" leaves a and b once the empty tail is dropped, and "a]b]c" leaves
            // three parts and fails the require.
            val parts = encryptedText.split("]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            require(parts.size == 2) { "Invalid encrypted text format" }
            val iv = Base64.decode(parts[0], Base64.NO_WRAP)
            val buf = Base64.decode(parts[1], Base64.NO_WRAP)

            val cipher = createCipher(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            // Returns the raw plaintext bytes with no charset applied, unlike decrypt, which
            // builds a String.
            cipherInBlocks(cipher, buf)
        } catch (e: GeneralSecurityException) {
            throw RuntimeException("Failed decrypting data with AES", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed decrypting data with AES", e)
        }
    }

    /**
     * The return type is nullable, but every path here returns a string or throws.
     */
    override suspend fun encryptAES(context: Context, info: ITSModuleInfo, data: ByteArray, key: SecretKey): String? {
        return try {
            val cipher = createCipher(Cipher.ENCRYPT_MODE, key, null)
            val encoded = cipherInBlocks(cipher, data)
            // cipher.iv is still the IV generated at init, and decryptAES expects it as the part
            // before "]".
            String.format(
                "%s%s%s",
                Base64.encodeToString(cipher.iv, Base64.NO_WRAP),
                "]",
                Base64.encodeToString(encoded, Base64.NO_WRAP)
            )
        } catch (e: GeneralSecurityException) {
            // Failures are logged with the caller's context and info before being rethrown.
            TSLog.e(context, info, "Failed encrypting data with AES", e)
            throw RuntimeException("Failed encrypting data with AES", e)
        } catch (e: IOException) {
            TSLog.e(context, info, "Failed encrypting data with AES", e)
            throw RuntimeException("Failed encrypting data with AES", e)
        }
    }

    // Key generation is not supported by this implementation.
    override fun generateKeys(context: Context, info: ITSModuleInfo, keyAlias: String, keyInStrongbox: Boolean, keyPendingIntentPackage: String, listener: Encryptor.GenerateKeysListener) {
    }

    /**
     * The algorithm name selects the SecretKeyFactory, which reads the PBEKeySpec's iteration
     * count and keyLength in bits; an unknown name throws NoSuchAlgorithmException.
     */
    @Throws(Exception::class)
    override fun generateSecretKey(password: CharArray, salt: ByteArray, iterationCount: Int, keyLength: Int, algorithm: String): SecretKey {
        return try {
            val skf = SecretKeyFactory.getInstance(algorithm)
            skf.generateSecret(PBEKeySpec(password, salt, iterationCount, keyLength))
        } catch (e: GeneralSecurityException) {
            // Every GeneralSecurityException reaches the caller wrapped in a RuntimeException, so
            // callers never receive the checked exception itself.
            throw RuntimeException("Could not extends auth data", e)
        }
    }
}
