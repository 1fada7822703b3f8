package app.auth.journey

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.MainApplication
import app.core.feature.auth.result.model.LoginErrorStatus
import app.settings.SessionStore
import app.support.RunningApp
import app.support.resetJourneySdk
import app.support.startJourneySdk
import com.app.auth.login.result.model.state.CibaData
import com.app.auth.login.result.model.state.FlowStatus
import com.app.auth.login.result.model.state.OidcErrorType
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Sign-in journeys through the app's journey controller and its PasskeyIdentityService, the IDO SDK
 * and the member-server stand-in. The SDK appends a hidden path suffix to its base URL, which the stand-in decoder
 * hands back as its key; the base URL given here ends in '#' so that key stays out of the request path. The SDK is
 * set up alone, as the app's journey set-up does it (the account-protection SDK set up beside it asks for a system
 * service by a hidden name). The SDK accepts only the option ids the server offered (such as "client_input"), and
 * the controller's option ids are hidden strings, so a journey runs here up to its first answered step.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AuthJourneyControllerTest {
    @get:Rule
    val app = RunningApp()
    private val controller = app.get<JourneyController>()
    private val storage = app.get<OidcDataStorage>()

    @Before
    fun setUp() = app.startJourneySdk()

    @After
    fun resetSdk() = resetJourneySdk()

    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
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
        val flowId = storage.get().currentFlowId
        assertNotNull(flowId)
        assertEquals(1, app.server.store.journeys.size)

        var error: String? = null
        controller.submitPassword("Maple#Harbor2024", { throw AssertionError("answered") }, { error = it })
        awaitMain { error != null }
        assertEquals("Invalid user journey request", error)

        controller.endJourney(LoginErrorStatus.FAILED_LOCKED)
        assertEquals(FlowStatus(LoginErrorStatus.FAILED_LOCKED, flowId!!.takeLast(6)), controller.loginErrorStatus)
        assertNull(storage.get().currentFlowId)
        assertFalse(app.get<SessionStore>().session.isFreshAppStart)
    }

    @Test
    fun cibaApprovalRecordsItsRequestIdAsUsedAndStartsTheApproveJourney() {
        var step: JourneyStepData? = null
        controller.startMobileApproveJourney(CibaData(mapOf("0j63" to "req-1"), isCiba = true), { step = it }, { throw AssertionError(it) })
        assertTrue(controller.hasMobileApproveAuthReqIdBeenUsed("req-1"))
        assertFalse(controller.hasMobileApproveAuthReqIdBeenUsed("req-2"))
        awaitMain { step != null }
        assertEquals(1, app.server.store.journeys.size)
    }

    @Test
    fun passkeySelectorCancelsAreToldApartFromFailures() {
        assertEquals(OidcErrorType.CANCELLED_BY_USER, controller.mapOidcErrorResponseToCustomType("UserCanceled 0jf"))
        assertEquals(OidcErrorType.UNKNOWN, controller.mapOidcErrorResponseToCustomType("Timeout"))
    }
}
