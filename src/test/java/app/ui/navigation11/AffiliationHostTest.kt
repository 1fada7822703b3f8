/*
 * Composes BottomNavScreen as the start destination, beside an empty review-and-finish
 * destination. The test answers Yes, types an agency into the text field that appears, and presses
 * Continue. After the navigation it reads the advisor choices from InvestmentRepository and
 * expects GovernmentEmployment(true, "Navy"). The app rule comes before the compose rule, so the
 * app is running before the content is set.
 */
package app.ui.navigation11

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.ui.bottomnav6.NavRoutes2
import com.example.app.data.result.invest.GovernmentEmployment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The managed-advisor enrolment's government-affiliation step as its host draws it: a Yes
 * with the agency typed in is kept among the advisor choices, and the bottom card's continue opens
 * the next step.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AffiliationHostTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun aYesWithTheAgencyIsKeptAndContinueGoesOn() {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "affiliation") {
                composable("affiliation") { BottomNavScreen(nav) }
                // This destination is empty; it exists only so that the route after continue
                // resolves.
                composable(NavRoutes2.ADVISOR_ENROLLMENT_REVIEW_AND_FINISH) { }
            }
        }
        // Waiting for Yes covers the step's asynchronous load before the first click.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Yes").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Yes").performScrollTo().performClick()
        // The agency field is awaited as any node with a set-text action, once Yes has been
        // chosen.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // The typed "Navy " has a trailing space, yet the check at 537 expects "Navy", so the
        // space must be gone from the stored value.
        compose.onNode(hasSetTextAction()).performTextReplacement("Navy ")
        compose.onNodeWithText("Continue").performClick()
        // Calling waitForIdle inside the condition lets the click and navigation settle before
        // each route check.
        compose.waitUntil(30_000) { compose.waitForIdle(); nav.currentDestination?.route == NavRoutes2.ADVISOR_ENROLLMENT_REVIEW_AND_FINISH }
        // The choices are read only after the next route is reached, and runBlocking wraps the
        // suspending call.
        val choices = runBlocking { app.get<InvestmentRepository>().getAdvisorChoices() }
        // Both the Yes flag and the agency must be kept together in one GovernmentEmployment
        // value.
        assertEquals(GovernmentEmployment(true, "Navy"), choices.workingForGovernmentInfo)
    }
}
