/*
 * Drives the fund-trading view model with an investment account already selected and dates read in
 * the server's formats. Amount events per fund and trade mode feed the running buy total and the
 * per-fund errors. A refresh event submits the trades, which then appear as the repository's new
 * trade data for the review step. Server holdings decide whether a sell is allowed and where Sell
 * is shown.
 */
package app.ui.surface2

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.readDatesInServerFormats
import app.support.recordEffects
import app.ui.surface2.BottomNavContract.BottomNavEffect.BottomNavEffectTypes
import app.ui.surface2.BottomNavContract.FundDetails
import app.ui.surface2.BottomNavContract.TradeError
import app.ui.surface2.BottomNavContract.TradesTypeMode
import app.mobile.data.storage.memory.invest.InvestmentsMemoryStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Trading funds one by one, then handing the trades on to their review. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TradeViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A property initializer, so the account is selected before each test creates its view model;
     * JUnit makes a new instance per test.
     */
    private val investments = app.selectInvestmentAccount()

    init {
        // Runs at construction, after the rule and the account selection above and before any test
        // creates a view model.
        app.readDatesInServerFormats()
    }

    @Test
    fun aBuyIsHandedOnToTheReview() {
        val vm = app.viewModel<TradeViewModel>()
        val effects = vm.recordEffects()
        vm.awaitState { !it.isLoading && it.mainFundsList.isNotEmpty() }

        // Buy is chosen first, then the amount is typed.
        vm.setEvent(FundDetails.AmountChangedEvent("F-101", TradesTypeMode.BUY, ""))
        vm.setEvent(FundDetails.AmountChangedEvent("F-101", TradesTypeMode.BUY, "100"))
        // The buy total is read straight after the event with no wait, so it is expected to update
        // as the amount arrives.
        assertEquals(100.0, vm.viewState.value.buyTotal, 0.0)
        // The refresh event is what submits the trades here: the effect and the stored proposal
        // are checked after it.
        vm.setEvent(FundDetails.Refresh)

        assertEquals(listOf(BottomNavEffectTypes.TradeSubmittedEffect), effects.awaitCount(1))
        val trade = investments.getNewTradeData().proposedTrades!!.single()
        assertEquals("F-101", trade.fundDto!!.fundId)
        assertEquals(100.0, trade.tradeAmount!!, 0.0)
    }

    @Test
    fun sellingMoreThanTheHoldingIsRefused() {
        val vm = app.viewModel<TradeViewModel>()
        vm.awaitState { !it.isLoading && it.mainFundsList.isNotEmpty() }

        // F-303 holds 210 shares at 9.86, about 2,070.
        vm.setEvent(FundDetails.AmountChangedEvent("F-303", TradesTypeMode.SELL, "5000"))

        val state = vm.viewState.value
        assertEquals(TradeError.CANNOT_SELL_MORE, state.mainFundsList.single { it.id == "F-303" }.tradeError)
        assertTrue(state.isSellMoreDisallowed)
    }

    /** A closed fund that the account still holds leaves Sell on the held funds; only pending trades hide it. */
    @Test
    fun aHeldClosedFundLeavesSellOnTheHeldFunds() {
        app.server.store.obj("investments").getAsJsonObject("Holdings").addProperty("F-404", 10.0)
        // The account's details were read when it was selected; they are read again with the closed fund held.
        app.get<InvestmentsMemoryStorage>().get().investmentAccountDetailMap.clear()
        val vm = app.viewModel<TradeViewModel>()
        val state = vm.awaitState { !it.isLoading && it.mainFundsList.isNotEmpty() }
        assertTrue(state.hasClosedFunds)
        assertTrue(state.mainFundsList.single { it.id == "F-303" }.isSellVisible)
    }
}
