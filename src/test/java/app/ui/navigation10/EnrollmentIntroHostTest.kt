package app.ui.navigation10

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
import app.support.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The investment enrolment's intro as its host draws it: the HSA's investable amount loads from the
 * investment profile, and continue goes on by the member's accounts. The server's member has one investment account,
 * no advisor and no brokerage, so continue opens the advisor route.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EnrollmentIntroHostTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun continueOpensTheNextStepForTheMembersAccounts() {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "intro") {
                composable("intro") { SecondaryScreenHost(nav) }
                composable("PlainAR") { }
                composable("PlainAP") { }
                composable("PlainP") { }
            }
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Available to invest").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("3,210.55", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); nav.currentDestination?.route == "PlainAR" }
    }
}
