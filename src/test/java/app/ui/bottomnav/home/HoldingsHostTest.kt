/*
 * Checks that the holdings list, drawn by BottomNavScreen as the start destination of a small
 * NavHost, leads from a tapped fund to the fund-transaction-history route and records that fund in
 * the repository. The test fetches the account's funds and keeps those with a positive closing
 * value. It maps them to positions and places them in a PortfolioViewModel state. That state is
 * serialized with Gson and becomes the holdings route's default argument. The app rule comes
 * before the compose rule, so the app is running before any content is set.
 */
package app.ui.bottomnav.home

import android.os.Bundle
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.main.AccountTypes.FundFilterType
import app.support.RunningApp
import app.ui.bottomnav6.NavRoutes2
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder
import ui.investments.FundFilterOption
import ui.investments2.PortfolioPerformanceMapper
import ui.investments2.PortfolioViewModel

/**
 * The portfolio's holdings as their host draws them: the server's funds are listed, a tapped fund opens its
 * details, and its transaction history is opened through the tab graph. The view model's own load asks for dates
 * that the app formats with a hidden pattern, which the stand-in decoder can't give; so the screen starts from its
 * saved state (the route's saved-state argument, as after a restart), holding the server's holdings.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class HoldingsHostTest {
    /**
     * Order 0 makes this the outer rule, so the running app is up before the compose rule starts
     * and stays up until after it ends.
     */
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun aTappedHoldingOpensItsTransactionHistory() {
        val repository = app.selectInvestmentAccount()
        // The two non-null assertions make the test fail here at once if the funds call returns no
        // data or no fund list.
        val funds = runBlocking { repository.getAvailableFunds() }.dataOrNull!!.funds!!
        // A fund with no first detail entry, or with a null closing value, counts as 0.0 and is
        // dropped. For example, closing values of 0.0 or -3.0 are excluded and 12.5 is kept.
        val positions = PortfolioPerformanceMapper.mapToPositionsFunds(
            funds.filter { (it.fundDetails?.firstOrNull()?.closingValue ?: 0.0) > 0.0 }
        )
        // The same decoded key names both the view model's saved-state entry at 60 and the nav
        // argument at 72, so the host finds the bundle where the view model reads it.
        val key = StringDecoder.decode("Y5WV")
        val filters = """{"availableFundFilters":[{"fundFilterType":"ALL","isSelected":true}]}"""
        // This view model is built only to get its setInitialState() value; its handle carries a
        // one-filter JSON under the same inner key that the saved bundle uses at 66.
        val blank = app.viewModel<PortfolioViewModel>(SavedStateHandle(mapOf(key to bundleOf(StringDecoder.decode("Y5Wi") to filters))))
        // A single selected ALL filter, with both position lists set to the same mapped positions,
        // makes the screen show every position unfiltered.
        val state = blank.setInitialState().copy(
            availableFundFilters = listOf(FundFilterOption(FundFilterType.ALL, true)),
            positionsList = positions,
            filteredPositionsList = positions
        )
        val saved = bundleOf(StringDecoder.decode("Y5Wi") to Gson().toJson(state))

        // It is lateinit because the controller exists only once composition runs, and it is read
        // only after setContent.
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "holdings") {
                // The saved bundle is the argument's default value, so the holdings destination
                // receives it without any navigate call passing it.
                composable("holdings", listOf(navArgument(key) { type = NavType.ParcelableType(Bundle::class.java); defaultValue = saved })) {
                    BottomNavScreen(nav)
                }
                // This destination is empty; it exists only so that navigating to the
                // transaction-history route resolves, and the test checks only the route.
                composable(NavRoutes2.FUND_TRANSACTION_HISTORY) { }
            }
        }
        val last = positions.last()
        // The wait polls for up to 30 seconds because the holdings appear only after the view
        // model's asynchronous state restore.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(last.nasdaqSymbol).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(last.nasdaqSymbol).performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Transaction history").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Transaction history").performScrollTo().performClick()
        // Calling waitForIdle inside the condition lets pending composition and navigation settle
        // before each route check.
        compose.waitUntil(30_000) { compose.waitForIdle(); nav.currentDestination?.route == NavRoutes2.FUND_TRANSACTION_HISTORY }
        // Matching the repository's history fund id to the last position's fundId ties the
        // navigation to the fund that was tapped, not just to any fund.
        assertEquals(last.fundId, repository.getFundTransactionHistoryData()?.fundId)
    }
}
