/*
 * Sets up an encrypted channel with a server and uses it for requests and responses. An ECDH key
 * exchange on the secp256r1 curve gives a secret, which is hashed with SHA-256, and the server
 * also issues a session id; together these drive AES-CBC encryption of outgoing requests and
 * decryption of responses. startCryptoSession builds a key-exchange header from a new key pair and
 * sends it through KeyExchangeDataSyncServer. It then reads the server's key_exchange header,
 * derives the secret and decrypts that same response. encryptRequest and decryptResponse need that
 * state, which isReady reports, and they throw if it is absent.
 */
package com.ts.coresdk.crypto.session

import android.content.Context
import com.google.gson.Gson
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.util.UUIDUtils
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject

class CryptoSession {
    /**
     * Lives only from getExchangeRequestHeader until processExchangeResponseHeader, which clears
     * it once the secret is derived.
     */
    private var encryptionKeyPair: KeyPair? = null
    /**
     * SHA-256 of the raw ECDH output, so always 32 bytes, and used directly as an AES-256 key.
     */
    private var sharedSecret: ByteArray? = null
    /**
     * The server's crypto_session_id, which goes into every encryption header built by
     * encryptRequest.
     */
    private var sessionId: String? = null

    /**
     * Created on the first start and then reused, so later calls keep the first coreAPI,
     * coreApiKey and module.
     */
    private lateinit var keyExchangeClient: KeyExchangeDataSyncServer
    private lateinit var moduleInfo: ITSModuleInfo;
    private lateinit var appContext: Context;

    /**
     * Reports the decrypted key-exchange response through callback. Parse, scheme or decryption
     * failures become FailedToParseKeyExchangeResponse, and transport failures become
     * KeyExchangeFailed.
     */
    fun startCryptoSession(
        context: Context,
        coreAPI: String,
        coreApiKey: String,
        module: String?,
        moduleInfo: ITSModuleInfo,
        headers: List<Any>,
        callback: TSCryptoSessionCallback<String>,
    ) {
        TSLog.d(context, moduleInfo, "Starting crypto session")
        this.appContext = context.applicationContext
        this.moduleInfo = moduleInfo

        if (!this::keyExchangeClient.isInitialized) {
            this.keyExchangeClient =
                KeyExchangeDataSyncServer(this.appContext, coreAPI, coreApiKey, module)
        }

        // Copies the caller's list so that adding the key-exchange header leaves the caller's
        // headers untouched.
        val keyExchangeHeaders = headers.toMutableList()
        val keyExchangeHeader = this.getExchangeRequestHeader()
        keyExchangeHeaders.add(keyExchangeHeader)

        val keyExchangeBody = ClientRequestBodyKeyExchange()
        val keyExchangePayload = KeyExchangePayload(keyExchangeBody, keyExchangeHeaders)

        this.keyExchangeClient.sendDataToServer(
            keyExchangePayload,
            callback = object : KeyExchangeDataSyncServer.KeyExchangeCallback {
                override fun onSuccess(response: String?) {
                    TSLog.d(appContext, moduleInfo, "Crypto session key exchange response: $response")
                    if (response != null) {
                        val decrypted = try {
                            // The secret must be derived before decryptResponse runs, because
                            // decryptResponse needs sharedSecret to decrypt the same response.
                            val keyExchangeHeader = getServerResponseHeaderKeyExchange(response)
                            processExchangeResponseHeader(appContext, keyExchangeHeader)

                            decryptResponse(response)
                        } catch (e: Exception) {
                            TSLog.e(appContext, moduleInfo, "Failed to process key exchange response", e)
                            callback.onError(TSCryptoSessionError(TSCryptoSessionErrorCode.FailedToParseKeyExchangeResponse, e.message ?: "Failed to process key exchange response"))
                            // Leaves onSuccess so the callback never gets onSuccess after onError.
                            return
                        }
                        TSLog.d(appContext, moduleInfo, "Decrypted response: $decrypted")

                        callback.onSuccess(decrypted);
                    } else {
                        callback.onError(TSCryptoSessionError(TSCryptoSessionErrorCode.FailedToParseKeyExchangeResponse, "Received empty key exchange response"))
                    }
                }

                override fun onError(code: Int?, message: String?) {
                    TSLog.e(appContext, moduleInfo, "Failed to perform key exchange: $message")
                    val error = TSCryptoSessionError(
                        TSCryptoSessionErrorCode.KeyExchangeFailed,
                        message ?: "Failed to perform key exchange"
                    )
                    callback.onError(error);
                }
            },
            moduleInfo
        )
    }

    /**
     * Returns the first headers entry whose type is key_exchange. Entries that are not objects are
     * skipped. A missing type, scheme, crypto_session_id or y field throws JSONException, which is
     * logged and rethrown. If nothing matches, it throws IllegalArgumentException.
     */
    private fun getServerResponseHeaderKeyExchange(response: String): KeyExchangeHeader {
        TSLog.d(this.appContext, this.moduleInfo, "Parsing key exchange header")
        try {
            val jsonObject = JSONObject(response)
            val headersArray = jsonObject.getJSONArray("headers")
            for (i in 0 until headersArray.length()) {
                val headerObject = headersArray.optJSONObject(i)
                if (headerObject?.getString("type") == "key_exchange") {
                    val scheme = headerObject.getInt("scheme");
                    val cryptoSessionId = headerObject.getString("crypto_session_id");
                    val y = headerObject.getString("y");
                    return KeyExchangeHeader(scheme, cryptoSessionId, y)
                }
            }
        } catch (e: Exception) {
            TSLog.e(this.appContext, this.moduleInfo, "Failed to parse key exchange response: $response", e)
            throw e
        }
        throw IllegalArgumentException("Key exchange header not found in response")
    }

    /**
     * Encrypts the body and each header string with the shared secret, using one new 16-byte IV
     * for all of them. The IV is sent as base64 with the session id in a single encryption header.
     * It throws if no exchange has completed.
     */
    fun encryptRequest(headers: List<String>?, body: String): EncryptedRequest {
        TSLog.d(this.appContext, this.moduleInfo, "Encrypting request");
        val iv = UUIDUtils.generateRandomBytes(16)
        val ivString = UUIDUtils.hexStringFromByteArray(iv)
        // The IV goes bytes to hex to base64. For example, 16 bytes become 32 hex digits and then
        // the 24-character base64 text.
        val ivBase64 = this.hexToBase64(ivString)

        val encryptionHeader = ClientRequestHeaderEncryption(
            "encryption",
            ivBase64,
            this.sessionId!!
        )

        // A null list stays null. Each entry is encrypted on its own with the same IV as the body.
        val encryptedHeaders = headers?.map { encryptStringToBase64(it, iv) }

        val clientRequestHeaders = listOf(encryptionHeader)

        val encryptedBody = encryptStringToBase64(body, iv)

        return EncryptedRequest(
            cryptoSessionHeaders = clientRequestHeaders,
            headers = encryptedHeaders,
            data = encryptedBody
        )
    }

    /**
     * Turns a hex string into padded base64. Each digit adds 4 bits, and a character is emitted
     * whenever 6 bits are ready. For "4d": the buffer reaches 77 with 8 bits, 77 shr 2 = 19 gives
     * 'T', and 1 remains. The leftover 1 shl 4 = 16 gives 'Q', and padding makes "TQ==". A non-hex
     * character throws NumberFormatException.
     */
    private fun hexToBase64(hex: String): String {
        val base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
        val result = StringBuilder()
        var buffer = 0
        var bitsCollected = 0

        for (hexChar in hex) {
            val byteValue = hexChar.toString().toInt(16)
            buffer = (buffer shl 4) + byteValue
            bitsCollected += 4

            while (bitsCollected >= 6) {
                val index = (buffer shr (bitsCollected - 6)) and 0x3F
                result.append(base64Chars[index])
                bitsCollected -= 6
                // Keeps only the bits not yet emitted, so the buffer never exceeds 6 bits between
                // digits.
                buffer = buffer and ((1 shl bitsCollected) - 1)
            }
        }

        // The last 2 or 4 bits are shifted left and zero-filled into one final character.
        if (bitsCollected > 0) {
            val index = (buffer shl (6 - bitsCollected)) and 0x3F
            result.append(base64Chars[index])
        }

        // Pads to a multiple of 4, as base64 decoders expect.
        while (result.length % 4 != 0) {
            result.append("=")
        }

        return result.toString()
    }

    /**
     * Maps the first object whose type is "encryption" to TSHeader with Gson, and returns null
     * when there is none or mapping fails. An object with no type field throws JSONException,
     * because that lookup is outside the try.
     */
    private fun getEncryptionHeaderJson(headers: JSONArray): TSHeader? {
        return headers.let { array ->
            val encryptionHeaders = (0 until array.length())
                .mapNotNull { i ->
                    val obj = array.optJSONObject(i)
                    obj?.takeIf { it.getString("type") == "encryption" }
                }

            encryptionHeaders.firstOrNull()?.let {
                try {
                    Gson().fromJson(it.toString(), TSHeader::class.java)
                } catch (_: Throwable) {
                    null
                }
            }
        }
    }

    /**
     * Works on any header list by serializing each element to JSON with Gson and reading it back
     * as TSHeader. It returns the first one whose type is "encryption", and any element that fails
     * either step is dropped.
     */
    private fun <T> getEncryptionHeader(headers: List<T>): TSHeader? {
        return headers
            .mapNotNull { header ->
                try {
                    val headerJson = Gson().toJson(header)
                    val readHeader = try {
                        Gson().fromJson(headerJson, TSHeader::class.java)
                    } catch (_: Throwable) {
                        null
                    }

                    if (readHeader?.type == "encryption") {
                        readHeader
                    } else null
                } catch (_: Throwable) {
                    null
                }
            }
            .firstOrNull()
    }

    /**
     * If there is no encryption header or its iv is null, it returns the response re-serialized
     * without decrypting. Otherwise the base64 data is AES-decrypted with the shared secret and
     * the header IV, then trimmed and parsed as a JSON object. It is rebuilt with error_code,
     * error_message and headers; if either string field is missing, it throws JSONException.
     */
    fun decryptResponse(response: String): String {
        TSLog.d(this.appContext, this.moduleInfo, "Decrypting response: $response")
        val responseObject = JSONObject(response)

        val headers = responseObject.getJSONArray("headers")
        val encryptionHeaderJson = getEncryptionHeaderJson(headers)

        val data = responseObject.optString("data")
        val ivString = encryptionHeaderJson?.iv ?: return responseObject.toString()

        val iv = UUIDUtils.base64ToByteArray(ivString)
        val encryptedData = UUIDUtils.base64ToByteArray(data)
        // The non-null assertion throws if no key exchange has completed, even though an
        // encryption header was found.
        val decryptedData = decryptAES(encryptedData, sharedSecret!!, iv).toString(Charsets.UTF_8).trim()

        TSLog.d(this.appContext, this.moduleInfo, "Decrypted response data: $decryptedData")

        return JSONObject().apply {
            put("data", JSONObject(decryptedData))
            put("error_code", responseObject.getString("error_code"))
            put("error_message", responseObject.getString("error_message"))
            put("headers", responseObject.getJSONArray("headers"))
        }.toString()
    }

    /**
     * Creates the key pair only when none is pending, so calls before a response is processed send
     * the same public key. The key is encoded as a 65-byte uncompressed point, 0x04 then X then Y,
     * in base64 with scheme 3.
     */
    fun getExchangeRequestHeader(): ClientRequestHeaderKeyExchange {
        if (this.encryptionKeyPair == null) {
            this.encryptionKeyPair = this.generateKeyPair()
        }

        val publicKey = this.encryptionKeyPair!!.public as ECPublicKey
        val w = publicKey.w

        val x = w.affineX.toByteArray()
        val y = w.affineY.toByteArray()

        // toByteArray is signed, so a coordinate can be 33 bytes with a leading 0x00 sign byte, or
        // shorter than 32. This keeps the last 32 bytes or left-pads with zeros, so 31 bytes gain
        // one zero and 33 lose the sign byte.
        val xBytes = ByteArray(maxOf(0, 32 - x.size)) + x.copyOfRange(maxOf(0, x.size - 32), x.size)
        val yBytes = ByteArray(maxOf(0, 32 - y.size)) + y.copyOfRange(maxOf(0, y.size - 32), y.size)

        val uncompressedPublicKey = byteArrayOf(0x04) + xBytes + yBytes

        return ClientRequestHeaderKeyExchange(
            "key_exchange",
            3,
            UUIDUtils.byteArrayToBase64(uncompressedPublicKey)
        )
    }

    /**
     * Accepts only scheme 3. The session id is stored before the peer key is decoded and the
     * pending key pair is checked.
     */
    fun processExchangeResponseHeader(context: Context, exchangeResponseHeader: KeyExchangeHeader) {
        TSLog.d(context, this.moduleInfo, "Processing key exchange response header")
        if (exchangeResponseHeader.scheme != 3) {
            TSLog.e(context, this.moduleInfo, "Unsupported crypto scheme ${exchangeResponseHeader.scheme}")
            throw IllegalArgumentException("Unsupported crypto scheme ${exchangeResponseHeader.scheme}")
        }

        this.sessionId = exchangeResponseHeader.cryptoSessionId
        val peerPublicKeyBytes = UUIDUtils.base64ToByteArray(exchangeResponseHeader.y)
        val peerPublicKey = decodePublicKey(peerPublicKeyBytes)

        if (encryptionKeyPair != null) {
            val rawSharedSecret = deriveSharedSecret(encryptionKeyPair!!.private, peerPublicKey)
            // Clearing the pending pair means a second response to the same exchange throws
            // "Encryption key pair is null".
            this.encryptionKeyPair = null
            // Hashing the raw ECDH output gives exactly 32 bytes, the length AES-256 needs.
            this.sharedSecret = MessageDigest.getInstance("SHA-256").digest(rawSharedSecret)
        } else {
            TSLog.e(context, this.moduleInfo, "Encryption key pair is null")
            throw IllegalArgumentException("Encryption key pair is null");
        }
    }

    /**
     * Becomes true only after processExchangeResponseHeader has succeeded.
     */
    fun isReady(): Boolean {
        return this.sharedSecret != null && this.sessionId != null;
    }

    /**
     * Makes a secp256r1 key pair. SecureRandom also receives 96 more random bytes, as hex text,
     * which add to its seed rather than replace it.
     */
    private fun generateKeyPair(): KeyPair {
        TSLog.d(this.appContext, this.moduleInfo, "Generating key pair")
        val randomValues = SecureRandom()
        val rawSecretBytes = ByteArray(96)
        randomValues.nextBytes(rawSecretBytes)

        val secretString = UUIDUtils.hexStringFromByteArray(rawSecretBytes)
        randomValues.setSeed(secretString.toByteArray())

        val keyPairGenerator = KeyPairGenerator.getInstance("EC")
        keyPairGenerator.initialize(ECGenParameterSpec("secp256r1"), randomValues)

        return keyPairGenerator.generateKeyPair()
    }

    /**
     * Turns UTF-8 text into AES-CBC ciphertext with the shared secret, then into base64. It throws
     * if the secret is not yet set.
     */
    private fun encryptStringToBase64(string: String, iv: ByteArray): String {
        val data = string.toByteArray(Charsets.UTF_8)
        val encryptedData = encryptAES(data, sharedSecret!!, iv)
        return UUIDUtils.byteArrayToBase64(encryptedData)
    }

    /**
     * Standard ECDH, whose result is the shared point's X coordinate, which is 32 bytes on
     * secp256r1.
     */
    private fun deriveSharedSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(privateKey)
        keyAgreement.doPhase(publicKey, true)
        return keyAgreement.generateSecret()
    }

    /**
     * PKCS5 padding rounds up to the next multiple of 16 above the input length, so 20 bytes give
     * 32 and 16 bytes also give 32.
     */
    private fun encryptAES(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKey = SecretKeySpec(key, "AES")
        val ivParams = IvParameterSpec(iv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams)
        return cipher.doFinal(data)
    }

    /**
     * With a wrong key or corrupted data, doFinal usually throws BadPaddingException.
     */
    private fun decryptAES(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKey = SecretKeySpec(key, "AES")
        val ivParams = IvParameterSpec(iv)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams)
        return cipher.doFinal(data)
    }

    /**
     * Expects at least 65 bytes: 0x04, then 32-byte X and Y. Empty or shorter input throws an
     * index exception, and bytes past 65 are ignored.
     */
    private fun decodePublicKey(keyBytes: ByteArray): PublicKey {
        val prefix = keyBytes[0]
        if (prefix.toInt() != 0x04) {
            throw IllegalArgumentException("Invalid format, expected uncompressed key with 0x04 prefix")
        }

        // Extract x and y coordinates
        val x = BigInteger(1, keyBytes.copyOfRange(1, 33))
        val y = BigInteger(1, keyBytes.copyOfRange(33, 65))

        // The throwaway secp256r1 key pair made here serves only to supply the curve parameters
        // for the peer's point.
        val keyFactory = KeyPairGenerator.getInstance("EC")
        keyFactory.initialize(ECGenParameterSpec("secp256r1"))

        val keyPair = keyFactory.generateKeyPair()
        val params = (keyPair.public as ECPublicKey).params

        val keySpec = ECPublicKeySpec(ECPoint(x, y), params)
        val keyFactoryEC = KeyFactory.getInstance("EC")
        return keyFactoryEC.generatePublic(keySpec)
    }
}
