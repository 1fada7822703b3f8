package com.obridex.authentication

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.TSAuthManager
import app.config.update.ConfigException
import com.obridex.authentication.exceptions.TSAuthenticationInitializeException
import com.ts.coresdk.TSNetworkResponse
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WebAuthnTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() = resetAuthentication()

    @Test
    fun passkeyRegistrationReportsANetworkErrorWhenTheServerCannotBeReached() {
        // No server answers at this base URL, so passkey registration must end in NetworkError.
        TSAuthentication.initialize(context, "client-1", "http://localhost:1/")
        val error = awaitOnMain<Any?> { done ->
            TSAuthentication.registerWebAuthn(context, "alice", "Alice", Outcome<RegistrationResult, TSWebAuthnRegistrationError>(done))
        }
        assertTrue(error is TSWebAuthnRegistrationError.NetworkError)
    }

    @Test
    fun serverErrorCodesMapToRegistrationErrors() {
        // Built directly, so the error mapping is tested without sending any request.
        val manager = TSAuthManager(context, "client-1", "http://localhost:1/", null, null)
        fun apiError(body: String) = TSNetworkResponse.ApiError(body.toResponseBody(), 400)
        // The error codes are compared with decoded strings; the stand-in decoder hands back its keys.
        assertEquals(
            TSWebAuthnRegistrationError.UserNotFound("no such user"),
            manager.toWebAuthnRegistrationError(apiError("""{"first":"no such user","second":"Y0uYW"}"""))
        )
        // A code the mapping does not know becomes InternalError, carrying the message.
        assertEquals(
            TSWebAuthnRegistrationError.InternalError("odd"),
            manager.toWebAuthnRegistrationError(apiError("""{"first":"odd","second":"unknown"}"""))
        )
        // A body that is not JSON still gives an InternalError instead of an exception.
        assertTrue(manager.toWebAuthnRegistrationError(apiError("not json")) is TSWebAuthnRegistrationError.InternalError)
    }

    @Test
    fun uninitializedSdkReportsOrThrowsAndResourceInitializationNamesWhatIsMissing() {
        // There is no initialize call here, because the reset in setUp leaves the SDK
        // uninitialized.
        val error = awaitOnMain<Any?> { done ->
            TSAuthentication.registerWebAuthn(context, "alice", null, Outcome<RegistrationResult, TSWebAuthnRegistrationError>(done))
        }
        assertTrue(error is TSWebAuthnRegistrationError.SDKNotInitialized)
        // PIN registration throws ConfigException instead of reporting through the callback.
        assertTrue(runCatching { TSAuthentication.registerPinCode("u", "1234", Outcome(::println)) }.exceptionOrNull() is ConfigException)

        // Without the client id and base URL resources, initializing from resources throws, and
        // the exception names both of them.
        val missing = runCatching { TSAuthentication.initializeSDK(context) }.exceptionOrNull()
        assertTrue(missing is TSAuthenticationInitializeException)
        assertTrue(missing.toString().contains("transmit_security_client_id") && missing.toString().contains("transmit_security_base_url"))
    }
}
