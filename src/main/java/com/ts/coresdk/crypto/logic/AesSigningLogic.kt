/*
 * Encrypts and decrypts byte arrays with AES-CBC under a key the caller passes in, and signs data
 * with a key looked up by alias through getPrivateKey and getSignatureAlgorithm. encryptAES lets
 * the cipher make its own IV and returns "<iv>]<ciphertext>" in Base64, and decryptAES splits that
 * text to rebuild a cipher with the same IV. Both directions pass the data through cipherInBlocks,
 * which calls update once per 1000-byte chunk and doFinal once on the rest. signData can hand the
 * initialised Signature to an optional authenticator before the data is fed in and signed.
 */
package com.ts.coresdk.crypto.logic

import android.content.Context
import android.util.Base64

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.BaseCryptographyProvider
import com.ts.coresdk.crypto.SignatureAuthenticator
import com.ts.coresdk.crypto.api.SignBiometricAuthenticateError as CryptographyActionError
import com.ts.coresdk.crypto.SignatureAuthenticatorResult

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.Signature

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

object AesSigningLogic : BaseCryptographyProvider() {
    /**
     * A null iv in encrypt mode makes the provider generate one, which encryptAES later reads back
     * through cipher.iv.
     */
    private fun createCipher(mode: Int, secret: SecretKey, iv: IvParameterSpec?): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, secret, iv)
        return cipher
    }

    // Runs the cipher over the data in chunks of 1000 bytes.
    private fun cipherInBlocks(cipher: Cipher, data: ByteArray): ByteArray {
        // Example: 2500 bytes give blocks = 2 and remaining = 500, so update runs at offsets 0 and
        // 1000 and doFinal runs on the 500 bytes from offset 2000.
        val blocks = data.size / 1000
        val remaining = data.size % 1000
        val bOut = ByteArrayOutputStream()
        for (idx in 0 until blocks) {
            // update may return fewer bytes than it takes in, because CBC holds back any partial
            // 16-byte block until the next call.
            bOut.write(cipher.update(data, idx * 1000, 1000))
        }
        // doFinal flushes the held bytes and adds padding when encrypting, or checks and strips it
        // when decrypting, where a bad pad throws a GeneralSecurityException subtype.
        bOut.write(cipher.doFinal(data, blocks * 1000, remaining))
        return bOut.toByteArray()
    }

    override suspend fun signData(context: Context, info: ITSModuleInfo, signatureAuthenticator: SignatureAuthenticator?, alias: String, data: ByteArray): SignWithKeyResult {
        return try {
            val key = getPrivateKey(context, info, alias)
            val signature = Signature.getInstance(
                getSignatureAlgorithm(
                    key.algorithm
                )
            )
            signature.initSign(key)

            // With no authenticator the signature is used as it is; an authenticator may return
            // another Signature object or a Failure, so the data goes only to
            // authResult.authenticatedSignature.
            val authResult = signatureAuthenticator?.authenticateSignature(context, signature) ?: SignatureAuthenticatorResult.Success(signature)

            when (authResult) {
                is SignatureAuthenticatorResult.Failure -> {
                    return SignWithKeyResult.Failure(authResult.error)
                }
                is SignatureAuthenticatorResult.Success -> {
                    val authenticatedSignature = authResult.authenticatedSignature
                    authenticatedSignature.update(data)
                    val signatureBytes = authenticatedSignature.sign()
                    // NO_WRAP keeps the Base64 signature on a single line.
                    val signatureString = Base64.encodeToString(signatureBytes, Base64.NO_WRAP)
                    return SignWithKeyResult.Success(signatureString)
                }
            }
        } catch (e: GeneralSecurityException) {
            return SignWithKeyResult.Failure(
                CryptographyActionError.Other(
                    "Could not sign data!" + e.message, e
                )
            )
        } catch (e: IOException) {
            // An IOException also becomes a Failure, and a null message turns into the text
            // "null".
            return SignWithKeyResult.Failure(CryptographyActionError.Other(e.message.toString(), e))
        }
    }

    // Expects the format "<iv>]<ciphertext>", both parts Base64 encoded.
    override suspend fun decryptAES(encryptedText: String, key: SecretKey): ByteArray {
        return try {
            // Example: "a]b]" keeps a and b because the empty tail is dropped, while "a]b]c" gives
            // three parts and fails the require with IllegalArgumentException, which the catches
            // below let through unwrapped.
            val parts = encryptedText.split("]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            require(parts.size == 2) { "Invalid encrypted text format" }
            val iv = Base64.decode(parts[0], Base64.NO_WRAP)
            val buf = Base64.decode(parts[1], Base64.NO_WRAP)

            // The IV comes from the text itself, so the caller supplies only the key.
            val cipher = createCipher(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            cipherInBlocks(cipher, buf)
        } catch (e: GeneralSecurityException) {
            throw RuntimeException("Failed decrypting data with AES", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed decrypting data with AES", e)
        }
    }

    override suspend fun encryptAES(context: Context, info: ITSModuleInfo, data: ByteArray, key: SecretKey): String {
        return try {
            val cipher = createCipher(Cipher.ENCRYPT_MODE, key, null)
            val encoded = cipherInBlocks(cipher, data)
            // Base64(iv), then "]", then Base64(ciphertext) is the exact shape decryptAES splits,
            // so the separator has to match in both methods.
            String.format(
                "%s%s%s",
                Base64.encodeToString(cipher.iv, Base64.NO_WRAP),
                "]",
                Base64.encodeToString(encoded, Base64.NO_WRAP)
            )
        } catch (e: GeneralSecurityException) {
            // Encryption errors are logged before they are rethrown, while decryptAES only
            // rethrows.
            TSLog.e(context, info, "Failed encrypting data with AES", e)
            throw RuntimeException("Failed encrypting data with AES", e)
        } catch (e: IOException) {
            TSLog.e(context, info, "Failed encrypting data with AES", e)
            throw RuntimeException("Failed encrypting data with AES", e)
        }
    }
}
