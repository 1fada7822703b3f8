package com.obridex.authentication

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.authentication.crpto.totp.ITSRegisterTOTPCallback
import com.obridex.authentication.crpto.totp.TOTPError
import com.obridex.authentication.crpto.totp.TSTOTPError
import com.obridex.authentication.crpto.totp.TSTOTPRegistrationResult
import com.obridex.authentication.crpto.totp.TSTOTPSecurityType
import com.ts.coresdk.crypto.TestKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import totp.TotpCodec
import totp.TotpGenerateResult
import totp.TotpModule

@RunWith(AndroidJUnit4::class)
class TotpRegistrationTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    // The stand-in string decoder hands back its keys, so the URI names its parameters by them.
    private val secret = "Y6SY6SY6SY6SY6SY"
    /**
     * The 6, 30 and SHA1 here match the digits, step and algorithm used to compute the expected
     * code below.
     */
    private val uri = "otpauth://totp/Bank:alice?Y6Sd=$secret&Y6SS=6&Y6S2=30&Y6Ss=SHA1"

    @Before
    fun setUp() {
        TestKeyStoreProvider.install()
        resetAuthentication()
        TSAuthentication.initialize(context, "client-1")
    }

    /**
     * Returns either the registration result or the TSTOTPError, whichever callback fires.
     */
    private fun register(uri: String) = awaitOnMain<Any> { done ->
        TSAuthentication.registerTOTP(context, uri, TSTOTPSecurityType.None, object : ITSRegisterTOTPCallback {
            override fun onSuccess(registrationResult: TSTOTPRegistrationResult) = done(registrationResult)
            override fun onFailed(error: TSTOTPError) = done(error)
        })
    }

    @Test
    fun registeredAccountGeneratesTheCurrentCode() {
        val registration = register(uri) as TSTOTPRegistrationResult
        // The 30-second step counter; for example, 1,700,000,000 seconds gives step 56,666,666.
        val step = System.currentTimeMillis() / 1000 / 30
        val generated = runBlocking { TotpModule.createApi().generateTotp(context, registration.uuid, null) }

        // The step can roll over between reading the clock and generating, so codes for both the
        // current and the next step are accepted.
        val expected = (step..step + 1).map { TotpCodec.generateCode(TotpCodec.decodeBase32(secret), it, 6, "SHA1") }
        assertTrue(generated is TotpGenerateResult.GeneratedCode && (generated as TotpGenerateResult.GeneratedCode).code in expected)
        assertEquals("alice", registration.label)
    }

    @Test
    fun invalidUriFailsRegistrationAndUnknownIdsAreNotRegistered() {
        // A secret that is not Base32 is reported through onFailed as InvalidSecret.
        assertEquals(TSTOTPError.InvalidSecret, register(uri.replace(secret, "not-base32!")))
        // Generating for an id that was never registered returns NotRegistered instead of
        // throwing.
        assertEquals(
            TotpGenerateResult.GenerateFailure(TOTPError.NotRegistered),
            runBlocking { TotpModule.createApi().generateTotp(context, "unknown-id", null) }
        )
    }
}
