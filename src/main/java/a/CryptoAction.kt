/*
 * Encrypts and decrypts UTF-8 strings with a SecretKey and reports every outcome as a Result2
 * instead of throwing from init or doFinal. Encryption yields Base64 text of the IV followed by
 * the ciphertext, and decrypt splits that layout apart again. Both paths create a cipher, init it,
 * then call processBytes, which lets the subclass's wrapCipher run or fail before doFinal.
 * Subclasses supply wrapCipher and toError, and toError turns any caught exception into their
 * error type T.
 */
package a

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import runtime.strings.StringDecoder

abstract class CryptoAction<T: CryptoError>() {

    /**
     * The success variant uses Nothing as its type argument, so one CipherSuccess fits a
     * CipherResult of any error type.
     */
    sealed interface CipherResult<out T: CryptoError> {
        data class CipherSuccess(val cipher: Cipher): CipherResult<Nothing>
        data class CipherFailure<out T: CryptoError>(val error: T): CipherResult<T>

    }

    sealed interface ByteResult<out T> {

        data class BytesSuccess(val bytes: ByteArray): ByteResult<Nothing>
        data class BytesFailure<out T>(val error: T): ByteResult<T>
    }

    suspend fun encrypt(txt: String, secretKey: SecretKey): Result2<T> {

        val cipher = createCipher()

        // The success value is never read; only the ErrorResult case below is checked, so init
        // failures stop encryption before any bytes are processed.
        val secretKeyInitSuccess = runCatching { cipher.init(Cipher.ENCRYPT_MODE, secretKey) }
            .fold(
                onSuccess = { Result2.StringResult("") },
                onFailure = { throwable -> Result2.ErrorResult(toError(throwable)) }
            )

        when(secretKeyInitSuccess) {
            is Result2.ErrorResult -> return Result2.ErrorResult<T>(secretKeyInitSuccess.value)
            else -> {}
        }


        // Read after init, because in encrypt mode the cipher supplies its IV during init.
        val iv = cipher.iv

        // A failure from either wrapCipher or doFinal comes back as BytesFailure and is returned
        // as an ErrorResult.
        when(val encryptedTxt = processBytes(txt.toByteArray(Charsets.UTF_8), cipher)) {
            is ByteResult.BytesFailure -> return Result2.ErrorResult(encryptedTxt.error)
            is ByteResult.BytesSuccess -> {
                // The IV is stored in front of the ciphertext
                val encryptedBytes = iv + encryptedTxt.bytes
                // NO_WRAP keeps the output on one line, and decrypt decodes with the same flag.
                return Result2.StringResult(Base64.encodeToString(encryptedBytes, Base64.NO_WRAP))
            }
        }
    }

    suspend fun decrypt(txt: String, secretKey: SecretKey): Result2<T> {
        val cipher = createCipher()

        // The first 12 bytes hold the IV, the rest is the ciphertext
        val encryptedBytes = Base64.decode(txt, Base64.NO_WRAP)
        // Example: a 30-byte decoded input splits into a 12-byte IV and 18 bytes of ct; with the
        // 128-bit tag set below, doFinal checks the last 16 bytes and yields 2 bytes of plaintext.
        val iv = encryptedBytes.copyOfRange(0, 12)
        val ct = encryptedBytes.copyOfRange(12, encryptedBytes.size)

        // The return inside onFailure leaves decrypt itself, so a bad key or IV ends the call with
        // the mapped error.
        runCatching { cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv)) }
            .onFailure { throwable -> return Result2.ErrorResult(toError(throwable)) }

        return when (val result = processBytes(ct, cipher)) {
            is ByteResult.BytesSuccess -> {
                @Suppress("UNCHECKED_CAST")
                Result2.StringResult(result.bytes.toString(Charsets.UTF_8))
            }
            is ByteResult.BytesFailure -> {
                Result2.ErrorResult(result.error)
            }
        }
    }

    /**
     * The transformation name comes from StringDecoder, and each call builds a new Cipher, so
     * every encrypt and decrypt works on its own instance.
     */
    fun createCipher(): Cipher = Cipher.getInstance(StringDecoder.decode("Y0IFk"))
    /**
     * Runs before doFinal; a CipherFailure skips doFinal and its error is passed on unchanged.
     */
    abstract suspend fun wrapCipher (cipher: Cipher): CipherResult<T>

    /**
     * Maps exceptions caught from init and doFinal to the subclass's error type.
     */
    abstract suspend fun toError (throwable: Throwable): T

    private suspend fun processBytes(
        txt: ByteArray,
        cipher: Cipher
    ): ByteResult<T> {

        val cipherResult = wrapCipher(cipher)

        return when(cipherResult) {
            is CipherResult.CipherFailure ->  ByteResult.BytesFailure(cipherResult.error)
            is CipherResult.CipherSuccess -> runCatching { cipherResult.cipher.doFinal(txt) }
                .fold(
                    onSuccess = { bytes -> ByteResult.BytesSuccess(bytes) },
                    onFailure = { throwable -> ByteResult.BytesFailure(toError(throwable)) }
                )
        }
    }

    companion object
}
