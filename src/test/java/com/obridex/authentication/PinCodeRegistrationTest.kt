package com.obridex.authentication

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.authentication.pincode.TSPinCodeRegistrationError
import com.obridex.authentication.pincode.TSPinCodeRegistrationResult
import com.ts.coresdk.crypto.TestKeyStoreProvider
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PinCodeRegistrationTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        TestKeyStoreProvider.install()
        resetAuthentication()
        TSAuthentication.initialize(context, "client-1")
    }

    @Test
    fun registrationGivesAnEcKeyNamedByItsHashAndCommitStoresItOnce() {
        val result = awaitOnMain<Any?> { done ->
            TSAuthentication.registerPinCode("user-1", "4321", Outcome<TSPinCodeRegistrationResult, TSPinCodeRegistrationError>(done))
        } as TSPinCodeRegistrationResult

        // Parsing the Base64 text as an X.509 EC public key is the check; it throws if the text is
        // not such a key.
        KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(result.publicKey(), Base64.NO_WRAP)))
        // The key id is the lowercase hex SHA-256 of the Base64 text itself, not of the decoded
        // key bytes; 32 digest bytes give 64 hex characters.
        val hash = MessageDigest.getInstance("SHA-256").digest(result.publicKey().toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(hash, result.keyId())

        // A registration context commits only once, so the second commit must throw.
        assertTrue(runCatching { result.registrationContext().commit() }.isSuccess)
        assertTrue(runCatching { result.registrationContext().commit() }.isFailure)
    }
}
