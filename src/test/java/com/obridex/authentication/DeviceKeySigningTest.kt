/*
 * Checks device-key signing in the authentication SDK using standard JCA classes. Each test
 * installs the test key store and resets the SDK, then initializes it and collects results through
 * awaitOnMain and Outcome callbacks. The first test verifies a signature over a challenge with the
 * public key from getDeviceInfo. The second test fires two getDeviceInfo calls together and
 * expects one shared key.
 */
package com.obridex.authentication

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ts.coresdk.crypto.TestKeyStoreProvider
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DeviceKeySigningTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * This runs before every test, so each test starts with the key store installed and
     * resetAuthentication already called.
     */
    @Before
    fun setUp() {
        TestKeyStoreProvider.install()
        resetAuthentication()
    }

    @Test
    fun signatureWithTheDeviceKeyVerifiesWithTheDeviceInfoKey() {
        TSAuthentication.initialize(context, "client-1")
        // awaitOnMain returns Any?, so the cast fails the test with a ClassCastException if the
        // callback delivered anything other than a DeviceInfo.
        val info = awaitOnMain<Any?> { done -> TSAuthentication.getDeviceInfo(context, Outcome<DeviceInfo, TSDeviceInfoError>(done)) } as DeviceInfo
        val signed = awaitOnMain<Any?> { done -> TSAuthentication.signWithDeviceKey(context, "challenge-42", Outcome<TSSignResult, TSSignError>(done)) } as TSSignResult

        // publicKey is an X.509-encoded EC key in Base64 without line breaks. The signature is
        // checked as SHA256withECDSA over the challenge's UTF-8 bytes.
        val publicKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(info.publicKey, Base64.NO_WRAP)))
        val verifier = Signature.getInstance("SHA256withECDSA").apply { initVerify(publicKey); update("challenge-42".toByteArray()) }
        assertTrue(verifier.verify(Base64.decode(signed.signedData, Base64.NO_WRAP)))
        assertEquals("EC", info.keyType)
        // The device key is created on first use and then kept.
        val again = awaitOnMain<Any?> { done -> TSAuthentication.getDeviceInfo(context, Outcome<DeviceInfo, TSDeviceInfoError>(done)) } as DeviceInfo
        assertEquals(info.publicKeyId, again.publicKeyId)
    }

    @Test
    fun twoFirstLoadsAtOnceGetTheSameDeviceKey() {
        TSAuthentication.initialize(context, "client-1")
        // Both ask before any device key exists, so the second must wait for the key the first makes.
        val infos = awaitOnMain<List<Any?>> { done ->
            val got = mutableListOf<Any?>()
            // Both calls are made before either one answers. done runs only once got holds two
            // results, and it receives a copy of the list.
            repeat(2) {
                TSAuthentication.getDeviceInfo(context, Outcome<DeviceInfo, TSDeviceInfoError> { got += it; if (got.size == 2) done(got.toList()) })
            }
        }
        val (first, second) = infos.map { it as DeviceInfo }
        assertEquals(first.publicKeyId, second.publicKeyId)
        assertEquals(first.publicKey, second.publicKey)
    }
}
