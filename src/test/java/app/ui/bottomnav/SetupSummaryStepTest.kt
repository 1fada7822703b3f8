/*
 * Seeds the investment set-up data source with one fund target at 100%. It then composes the tab
 * graph, navigates to the set-up summary route and checks that the fund's name, symbol and
 * percentage show. Choosing a rebalance interval and pressing Next must return the graph to the
 * dashboard route and leave that interval stored in the same data source.
 */
package app.ui.bottomnav

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.data.remote.api.investment.model.trade.FundAllocation
import app.investments.setup.InvestmentsDataSource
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
 * The investment set-up's summary as the tab graph holds it: on its route, it shows the fund targets that
 * the set-targets step kept in the set-up, and Next keeps the chosen rebalance interval there and returns.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SetupSummaryStepTest {
    /**
     * Order 0 makes the running app the outer rule, so it is up before the compose rule sets
     * content and is torn down after it.
     */
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theSummaryShowsTheStoredTargetsAndKeepsTheChosenInterval() {
        val setup = app.get<InvestmentsDataSource>()
        // What the set-targets step keeps for the server's potential line-up split 100% (its mapper's fields).
        setup.saveAllocateInvestmentsData(
            listOf(FundAllocation(fundId = "F-101", targetPercentage = 100.0, accountName = "Example Total Market Index", assetClass = "Stocks", nasdaqSymbol = "EXTMX")),
        )
        // Assigned inside the composition and read only after setContent has run it.
        lateinit var tabs: NavHostController
        compose.setContent {
            tabs = rememberNavController()
            NavHostContent(tabs, rememberNavController(), isMenuOpen = false, onOpenMenu = {}, navItems = listOf(NavItem.First(RouteNames.DASHBOARD)))
        }
        // Navigating on idle means the composition has already given the controller its graph when
        // navigate is called.
        compose.runOnIdle { tabs.navigate(NavRoutes2.SETUP_SUMMARY) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Example Total Market Index").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("EXTMX").assertExists()
        compose.onNodeWithText("100%").assertExists()

        // onNode expects exactly one toggleable node on the summary; the interval option may lie
        // off screen, hence the scroll before the click.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Every six months").performScrollTo().performClick()
        compose.onNode(hasText("Next") and hasClickAction()).performClick()
        // waitForIdle inside the condition lets the navigation triggered by Next settle before the
        // route is checked.
        compose.waitUntil(30_000) { compose.waitForIdle(); tabs.currentDestination?.route == RouteNames.DASHBOARD }
        // The option Every six months is stored as 6.
        assertEquals(6, setup.getInvestmentsSetupData().fundRebalanceInterval)
    }
}
