/*
 * Composes the app's tab host under a Compose test rule and drives navigation through the tab
 * controller. The app rule is the outer rule, so it is in place before composition starts. The
 * test navigates to the plain entry route and waits for the overview's Continue button. It then
 * checks the route and clicks Continue, and finally waits for the first section's heading.
 */
package app.ui.bottomnav

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.ui.bottomnav6.NavRoutes2
import app.ui.bottomnav6.RouteNames
import app.ui.components.NavItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The managed-advisor enrolment in the tab graph: the provider choice's guided option opens the
 * enrolment overview, whose continue opens the build-portfolio section.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class AdvisorEnrolmentTabGraphTest {
    /**
     * order = 0 makes this the outer rule, set up before the compose rule and torn down after it.
     */
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theGuidedOptionOpensTheOverviewWhoseContinueOpensTheFirstSection() {
        lateinit var tabs: NavHostController
        compose.setContent {
            tabs = rememberNavController()
            // A fresh controller fills the second controller parameter, and the one dashboard item
            // is enough for the graph to build.
            NavHostContent(tabs, rememberNavController(), isMenuOpen = false, onOpenMenu = {}, navItems = listOf(NavItem.First(RouteNames.DASHBOARD)))
        }
        // Navigation has to run on the UI thread, so it is posted through the compose rule.
        compose.runOnUiThread { tabs.navigateToPlainAQ() }
        // Waits up to 30 seconds for a Continue node, which appears once the overview is composed.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Continue").fetchSemanticsNodes().isNotEmpty() }
        // The route check runs only after the wait, when navigation has settled on the overview.
        assertEquals(NavRoutes2.ADVISOR_ENROLLMENT_OVERVIEW, tabs.currentDestination?.route)
        compose.onNodeWithText("Continue").performClick()
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("First help build your portfolio").fetchSemanticsNodes().isNotEmpty()
        }
    }
}
