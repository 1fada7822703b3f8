package journey

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.authentication.awaitOnMain
import com.obridex.idosdk.TSIdo
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoInitOptions
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.exceptions.TSIdoInitializeException
import com.ts.coresdk.crypto.TestKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TSIdoJourneyTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Passes either outcome to the same callback, so the await ends on success or error alike.
     */
    private class Outcome(private val done: (Any?) -> Unit) : TSIdoCallback<TSIdoServiceResponse> {
        override fun idoSuccess(result: TSIdoServiceResponse) = done(result)
        override fun idoError(error: TSIdoSdkError) = done(error)
    }

    @Before
    fun setUp() {
        // The test keystore is installed before any SDK start, because the device key lives there.
        TestKeyStoreProvider.install()
        // Clears the SDK's singleton controller so each test starts uninitialized. The last test
        // relies on this.
        TSIdo::class.java.getDeclaredField("idoController").apply { isAccessible = true }.set(TSIdo, null)
    }

    @Test
    fun journeyStartWithTheDeviceKeyReportsAnErrorWhenTheServerCannotBeReached() {
        // Nothing listens on localhost port 1, so the journey start fails to connect and reports
        // Other.
        TSIdo.initializeSDK(context, "client-1", TSIdoInitOptions("http://localhost:1/"))
        val error = awaitOnMain<Any?> { done -> TSIdo.startJourney("passkey_login", null, Outcome(done)) } as TSIdoSdkError
        assertEquals(TSIdoErrorCode.Other, error.errorCode)
    }

    @Test
    fun approvalPushWithoutADeviceIdIsRefused() {
        TSIdo.initializeSDK(context, "client-1", TSIdoInitOptions("http://localhost:1/"))
        // An empty push payload has no device id and is refused as InternalError.
        val error = awaitOnMain<Any?> { done -> TSIdo.startMobileApproveJourney(emptyMap(), null, Outcome(done)) } as TSIdoSdkError
        assertEquals(TSIdoErrorCode.InternalError, error.errorCode)
    }

    @Test
    fun uninitializedSdkRefusesJourneysAndResourceInitializationNamesWhatIsMissing() {
        val error = awaitOnMain<Any?> { done -> TSIdo.startJourney("passkey_login", null, Outcome(done)) } as TSIdoSdkError
        assertEquals(TSIdoErrorCode.NotInitialized, error.errorCode)
        // Starting without client settings reads them from resources, and the exception names the
        // base-url resource that is missing.
        val missing = runCatching { TSIdo.initializeSDK(context) }.exceptionOrNull()
        assertTrue(missing is TSIdoInitializeException && missing.toString().contains("transmit_security_base_url"))
    }
}
