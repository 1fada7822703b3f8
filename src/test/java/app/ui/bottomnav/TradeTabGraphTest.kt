package app.ui.bottomnav

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.ui.bottomnav6.NavRoutes2
import app.ui.bottomnav6.RouteNames
import app.ui.components.NavItem
import com.example.app.data.result.invest.TradeTransaction
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The buy step as the tab graph holds it: the amount screen, on its route, hands a confirmed buy of the
 * whole maximum on to the trade review under the review's route, which loads the trades proposed for it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TradeTabGraphTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun aConfirmedBuyOpensTheTradeReview() {
        // What the trade hub's invest-all saves before it opens the amount screen.
        app.selectInvestmentAccount().setNewTradeData(TradeTransaction(isBuyTradeTransaction = true, maxTransactionValue = 500.0))
        lateinit var tabs: NavHostController
        compose.setContent {
            tabs = rememberNavController()
            NavHostContent(tabs, rememberNavController(), isMenuOpen = false, onOpenMenu = {}, navItems = listOf(NavItem.First(RouteNames.DASHBOARD)))
        }
        compose.runOnIdle { tabs.navigate(NavRoutes2.ENTER_TRADE_AMOUNT) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Invest all").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Invest all").performClick()
        compose.onNode(hasText("Buy") and hasClickAction()).performClick()
        compose.onNodeWithText("Review trade s").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); tabs.currentDestination?.route == NavRoutes2.REVIEW_TRADES }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Review trades").fetchSemanticsNodes().isNotEmpty() }
    }
}
