/*
 * drawAndAnswer composes the given host as the "question" start destination, next to an empty
 * destination for the expected next route. It waits for the answer text, clicks it, clicks
 * Continue, and waits until the controller is on the next route. The two tests then read the
 * advisor choices from InvestmentRepository. One polls until marketReactionChoice becomes 1; the
 * other asserts riskAllocationChoice once, right after the navigation.
 */
package app.ui.navigation11

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.ui.bottomnav6.NavRoutes2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Two question steps of the managed-advisor enrolment as their hosts draw them through the
 * investor-profile question screen: the member's answer is kept among the advisor choices and continue opens
 * the next step.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AdvisorQuestionHostsTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * The host is a composable that receives the controller, so each test supplies its own
     * question host over the same harness.
     */
    private fun drawAndAnswer(answer: String, next: String, host: @androidx.compose.runtime.Composable (NavHostController) -> Unit) {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "question") {
                composable("question") { host(nav) }
                // This destination is empty; it exists only so that the next route resolves, and
                // only reaching it is checked.
                composable(next) { }
            }
        }
        // The wait covers the question's asynchronous load, and only the answer text is awaited
        // before the clicks.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(answer).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(answer).performClick()
        compose.onNodeWithText("Continue").performClick()
        // Calling waitForIdle inside the condition lets the clicks and navigation settle before
        // each route check.
        compose.waitUntil(30_000) { compose.waitForIdle(); nav.currentDestination?.route == next }
    }

    @Test
    fun marketReactionAnswerIsKeptAndContinueGoesOn() {
        drawAndAnswer("Sell all investments", NavRoutes2.PORTFOLIO_STRATEGY) { HandleNavEffects(it) }
        // The stored choice is polled after the navigation, waiting for it to become 1 within 30
        // seconds rather than be there at once.
        compose.waitUntil(30_000) { compose.waitForIdle(); choices()?.marketReactionChoice == 1 }
    }

    @Test
    fun riskProfileAnswerIsSavedBeforeContinueGoesOn() {
        drawAndAnswer("Very conservative", NavRoutes2.ADVISOR_MARKET_OUTLOOK) { HandleRouteEffects(it) }
        // The value is asserted once, right after the navigation, so the choice must already be
        // stored by the time the next route is reached.
        assertEquals(1, choices()?.riskAllocationChoice)
    }

    /**
     * runBlocking wraps the suspending read, and each call reads the repository afresh.
     */
    private fun choices() = runBlocking { app.get<InvestmentRepository>().getAdvisorChoices() }
}
