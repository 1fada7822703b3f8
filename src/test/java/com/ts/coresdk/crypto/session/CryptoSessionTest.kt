/*
 * Plays the server side of the crypto session's key exchange and decrypts what the session
 * produces. The session is started against an address with no server, only so that it creates its
 * key pair. The test then makes a P-256 server key, hands its public point to
 * processExchangeResponseHeader and encrypts a request. Finally it derives the same ECDH secret
 * itself and decrypts the request body with it.
 */
package com.ts.coresdk.crypto.session

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ts.coresdk.TestModuleInfo
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The crypto session that encrypts journey requests once the key exchange is done. */
@RunWith(AndroidJUnit4::class)
class CryptoSessionTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private val module = TestModuleInfo

    /**
     * Turns a coordinate into exactly 32 bytes. toByteArray may return 33 bytes with a leading
     * zero sign byte, which is dropped, or fewer bytes, which are left-padded with zeros; for
     * example, 31 bytes become one zero byte followed by the 31.
     */
    private fun coordinate(value: BigInteger): ByteArray =
        value.toByteArray().let { ByteArray(maxOf(0, 32 - it.size)) + it.copyOfRange(maxOf(0, it.size - 32), it.size) }

    @Test
    fun anEncryptedRequestReadsBackWithTheSharedSecretAndTheIvItNames() {
        val session = CryptoSession()
        // The key exchange request itself finds no server; the session's key pair is made on the way.
        session.startCryptoSession(context, "http://localhost:1/", "app-1", null, module, emptyList(), object : TSCryptoSessionCallback<String> {
            override fun onSuccess(result: String) {}
            override fun onError(error: TSCryptoSessionError) {}
        })
        val clientKey = Base64.decode(session.getExchangeRequestHeader().y, Base64.NO_WRAP)
        // The server's side of the exchange.
        val server = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val serverPublic = server.public as ECPublicKey
        // This is the uncompressed SEC1 form: 0x04, then X, then Y, 65 bytes in all.
        val serverY = byteArrayOf(0x04) + coordinate(serverPublic.w.affineX) + coordinate(serverPublic.w.affineY)
        session.processExchangeResponseHeader(context, KeyExchangeHeader(3, "session-7", Base64.encodeToString(serverY, Base64.NO_WRAP)))

        val request = session.encryptRequest(null, """{"journey_id":"passkey_login"}""")

        // The decoded header value is read the same way: bytes 1 to 32 as X and bytes 33 to 64 as
        // Y, both unsigned, on the server key's curve.
        val clientPublic = KeyFactory.getInstance("EC").generatePublic(
            ECPublicKeySpec(ECPoint(BigInteger(1, clientKey.copyOfRange(1, 33)), BigInteger(1, clientKey.copyOfRange(33, 65))), serverPublic.params)
        )
        val secret = KeyAgreement.getInstance("ECDH").apply { init(server.private); doPhase(clientPublic, true) }.generateSecret()
        val header = request.cryptoSessionHeaders.single()
        // The AES key is the SHA-256 digest of the shared secret, so it is 32 bytes long. The IV
        // is Base64-decoded from the single crypto session header.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES"), IvParameterSpec(Base64.decode(header.iv, Base64.NO_WRAP)))
        }
        assertEquals("session-7", header.crypto_session_id)
        assertEquals("""{"journey_id":"passkey_login"}""", String(cipher.doFinal(Base64.decode(request.data, Base64.NO_WRAP)), Charsets.UTF_8))
    }
}
