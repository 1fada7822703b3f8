package app.auth.journey

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.feature.auth.result.model.LoginErrorStatus
import app.settings.SessionStoreImpl
import app.state.account.OidcMemoryHolder
import backend.BackendServer
import com.app.auth.login.result.model.state.CibaData
import com.app.auth.login.result.model.state.FlowStatus
import com.app.auth.login.result.model.state.OidcErrorType
import com.app.auth.login.result.model.state.ResultHandlers
import com.app.mobile.shared.result.providers.AuthJourneyClient
import com.app.sdk.identity.ido.domain.common.callback.IdoServiceCallback
import com.obridex.idosdk.TSIdo
import com.obridex.idosdk.TSIdoInitOptions
import com.obridex.idosdk.TSIdoStartJourneyOptions
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.ts.coresdk.crypto.TestKeyStoreProvider
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorageImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Proxy

/**
 * Sign-in journeys (jobs 3 and 19) through the journey controller, the IDO SDK and the member-server
 * stand-in. The SDK appends a hidden path suffix to its base URL, which the stand-in decoder hands
 * back as its key; the base URL given here ends in '#' so that key stays out of the request path.
 * The SDK accepts only the option ids the server offered (such as "client_input"), and the
 * controller's option ids are hidden strings, so a journey runs here up to its first answered step.
 */
@RunWith(AndroidJUnit4::class)
class AuthJourneyControllerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = BackendServer.start(requireSession = false)
    private val storage = OidcDataStorageImpl(OidcMemoryHolder())
    private val session = SessionStoreImpl(ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.SessionStoreImpl())
    private var flows = 0

    private inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a ?: emptyArray()) } as T

    /**
     * The app's client (app/device/support/PasskeyIdentityService.kt, not in the build yet) hands a
     * journey start to TSIdo.startJourney with its parameters and flow id, and every step to
     * TSIdo.submitClientResponse as the option id with its payload.
     */
    private val client = fake<AuthJourneyClient> { name, a ->
        val callback = IdoServiceCallback(a.last() as ResultHandlers)
        when (name) {
            "startJourney", "startCibaMobileApproveJourney" ->
                TSIdo.startJourney(a[0] as String, TSIdoStartJourneyOptions(a[2], a[1] as String), callback)
            else -> TSIdo.submitClientResponse(a[0] as String, if (a.size == 3) a[1] else null, callback)
        }
    }

    private val controller = AuthJourneyController(
        client, storage, fake(), fake { _, _ -> "Pixel 8" }, session, fake { _, _ -> "flow-00000${++flows}" },
        fake(), fake(), DynatraceTracker(),
    )

    @Before
    fun setUp() {
        TestKeyStoreProvider.install()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        TSIdo::class.java.getDeclaredField("idoController").apply { isAccessible = true }.set(TSIdo, null)
        TSIdo.initializeSDK(context, "client-1", TSIdoInitOptions(server.baseUrl + "#"))
    }

    @After
    fun tearDown() = server.stop()

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        check(done()) { "callback not called" }
    }

    @Test
    fun loginJourneyStartsOnTheServerUnderANewFlowAndEndsWithTheErrorStatusAndShortFlowId() {
        var step: JourneyStepData? = null
        controller.startJourney("jordan.lee", { step = it }, { throw AssertionError(it) })
        awaitMain { step != null }
        assertEquals("flow-000001", storage.get().currentFlowId)
        assertEquals(1, server.store.journeys.size)

        var error: String? = null
        controller.submitPassword("Maple#Harbor2024", { throw AssertionError("answered") }, { error = it })
        awaitMain { error != null }
        assertEquals("Invalid user journey request", error)

        controller.endJourney(LoginErrorStatus.FAILED_LOCKED)
        assertEquals(FlowStatus(LoginErrorStatus.FAILED_LOCKED, "000001"), controller.loginErrorStatus)
        assertEquals(null, storage.get().currentFlowId)
        assertFalse(session.session.isFreshAppStart)
    }

    @Test
    fun cibaApprovalRecordsItsRequestIdAsUsedAndStartsTheApproveJourney() {
        var step: JourneyStepData? = null
        controller.startMobileApproveJourney(CibaData(mapOf("0j63" to "req-1"), isCiba = true), { step = it }, { throw AssertionError(it) })
        assertTrue(controller.hasMobileApproveAuthReqIdBeenUsed("req-1"))
        assertFalse(controller.hasMobileApproveAuthReqIdBeenUsed("req-2"))
        awaitMain { step != null }
        assertEquals(1, server.store.journeys.size)
    }

    @Test
    fun passkeySelectorCancelsAreToldApartFromFailures() {
        assertEquals(OidcErrorType.CANCELLED_BY_USER, controller.mapOidcErrorResponseToCustomType("UserCanceled 0jf"))
        assertEquals(OidcErrorType.UNKNOWN, controller.mapOidcErrorResponseToCustomType("Timeout"))
    }
}
