package app.main

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.journey.JourneyController
import app.client.core.domain.login.LoginFlow
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.core.MainApplication
import app.mobile.client.feature.result.model.MemberDetails
import app.support.RunningApp
import app.support.cardDetails
import app.support.resetJourneySdk
import app.support.startJourneySdk
import app.ui.bottomnav6.RouteNames
import com.app.auth.login.result.model.state.CibaData
import com.example.app.domain.enrollment.EnrollmentUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * The top graph's steps that no route drew, each opened from MainActivity by the explicit deep link of its
 * RouteNames constant, as the start command does, with the server stand-in answering. What is set up beforehand is
 * what the step before the route leaves there.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class OrphanRoutesTest {
    private val app = RunningApp(testMain = false)
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun awaitText(text: String) = try {
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        throw AssertionError("'$text' not on the screen: " + visibleText(compose), e)
    }

    /** Taps the control that shows [text] (its click action: Robolectric draws no frames, so a touch finds no placed control). */
    private fun tap(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** Waits for [done], running the main looper meanwhile (the journey SDK answers on it). */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        check(done())
    }

    /**
     * Enrolment's confirm-identity step (ConfirmIdentityViewModelTest), for the member found on the locate step:
     * without a card it goes on to the identity check. (The SSN and card can't be typed here: the number fields' digit
     * pattern is a hidden string, so under the stand-in decoder they take no digits; the server's check of them is
     * tested on the view model.)
     */
    @Test
    fun withoutACardTheConfirmRouteOpensTheIdentityCheck() {
        app.get<EnrollmentUseCase>().setTelraLio(MemberDetails("Jordan", "Lee", "97477", "1988-04-17"))
        launchRoute(RouteNames.CONFIRM_IDENTITY).use {
            awaitText("Confirm your identity, Jordan")
            tap("Not have card")
            tap("Confirm button")
            awaitText("Identity verification")
        }
        assertTrue(app.get<LoginFlow>().isKBAFromFTL)
    }

    /**
     * The e-mail update's communication preferences row (job 79, EmailSettingsViewModelTest) opens the e-mail
     * preferences (COMMUNICATION_PREFERENCES; EmailSettingsViewModel2Test).
     */
    @Test
    fun theEmailUpdatesPreferencesRowOpensThePreferences() {
        launchRoute("YoN6U").use {
            awaitText("Add communication preferences screen")
            tap("Add communication preferences screen")
            awaitText("Add communication preferences set up email")
        }
    }

    /** The card-activity review (job 73, SupportHomeViewModelTest): its back opens the chosen card's details (MANAGE_CARD_DETAILS). */
    @Test
    fun theCardActivityReviewsBackOpensTheCardDetails() {
        app.cardDetails("9052")
        launchRoute("YoN6I").use {
            awaitText("Back")
            tap("Back")
            awaitText("9052")
        }
    }

    /** The approval journey under way, as the sign-in screen starts it for a push (its SDK set up alone, as AuthJourneyControllerTest does). */
    private fun approvalUnderWay() {
        app.startJourneySdk()
        var step: Any? = null
        app.get<JourneyController>().startMobileApproveJourney(CibaData(mapOf(StringDecoder.decode("Y0IoF") to "device-1"), false), { step = it }, { step = it })
        until { step != null }
        check(step is JourneyStepData) { "journey not started: $step" }
    }

    @After
    fun resetSdk() = resetJourneySdk()

    private val journeyTokens get() = app.server.store.obj("login").getAsJsonArray("journeyTokens")?.size() ?: 0

    /** Approving a web sign-in (MobileApproveViewModelTest): the journey ends on the server with a token, the approved screen opens. */
    @Test
    fun approvingEndsTheJourneyWithATokenAndShowsTheApproval() {
        approvalUnderWay()
        launchRoute(RouteNames.APPROVE_PUSH_NOTIFICATION).use {
            awaitText("Yes its me")
            tap("Yes its me")
            awaitText("Login approved")
        }
        assertEquals(0, app.server.store.journeys.size)
        assertEquals(1, journeyTokens)
    }

    /** Denying it: the server rejects the journey, and no token is issued. */
    @Test
    fun denyingRejectsTheJourney() {
        approvalUnderWay()
        launchRoute(RouteNames.APPROVE_PUSH_NOTIFICATION).use {
            awaitText("Yes its me")
            tap("No don't allow")
            compose.waitUntil(30_000) { compose.waitForIdle(); app.server.store.journeys.isEmpty() }
        }
        assertEquals(0, journeyTokens)
    }
}
