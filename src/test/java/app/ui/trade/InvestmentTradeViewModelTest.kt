/*
 * Drives the investment trade view model through its events against the running app. Each test
 * first seeds the investment repository with a selected account and a buy trade capped at 800,
 * then builds the view model. The view model's loaded state already carries that maximum, so the
 * seeding has to come before the view model is created. The first test walks through amount entry,
 * continue and confirm, then checks the flags, the navigation effect and the trade data written
 * back to the repository. The second test marks the server store as in maintenance so that loading
 * ends in error.
 */
package app.ui.trade

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.finance.data.network.api.model.InvestmentSettings
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.trade.TradeContract.TradeEffect
import app.ui.trade.TradeContract.TradeEvent
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A buy amount is checked against the maximum and, once confirmed, handed on to the trade review. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentTradeViewModelTest {
    /**
     * The rule supplies the running app, its dependency lookup and the server store that both
     * tests use.
     */
    @get:Rule
    val app = RunningApp()

    @Test
    fun anAmountAboveTheMaximumIsRefusedAndAConfirmedOneGoesToTheReview() {
        val investments = app.get<InvestmentRepository>().apply {
            setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601"))
            setNewTradeData(TradeTransaction(isBuyTradeTransaction = true, maxTransactionValue = 800.0))
        }
        val vm = app.viewModel<InvestmentTradeViewModel>()
        // Recording starts here so the navigation effect sent on confirm is captured; awaitCount
        // later blocks until that many effects have arrived.
        val effects = vm.recordEffects()
        // The wait on !isLoading and isBuy makes sure the seeded trade has been read, and the
        // maximum 800.0 is shown as the Double's string "800.0".
        assertEquals("800.0", vm.awaitState { !it.isLoading && it.isBuy }.maxAmount)

        // 900 is above the 800 maximum, so continue raises showMaxError instead of asking for
        // confirmation; the state is read straight away, without waiting.
        vm.setEvent(TradeEvent.AmountChanged("900"))
        vm.setEvent(TradeEvent.ContinueClicked)
        assertTrue(vm.viewState.value.showMaxError)

        // 800 equals the maximum and is accepted, so the limit includes its own value.
        vm.setEvent(TradeEvent.AmountChanged("800"))
        vm.setEvent(TradeEvent.ContinueClicked)
        assertTrue(vm.viewState.value.showConfirmation)
        vm.setEvent(TradeEvent.ConfirmClicked)

        assertEquals(listOf(TradeEffect.NavigationEffect.NavigateToConfirmation), effects.awaitCount(1))
        // The confirmed amount and the funds destination are written into the repository's trade
        // data, which is where the review reads them.
        val handedOn = investments.getNewTradeData()
        assertEquals(800.0, handedOn.currentAmount, 0.0)
        assertEquals(TradeDestination.TRADE_FUNDS, handedOn.tradeDestination)
    }

    @Test
    fun aFailedAccountsCallShowsTheServiceAsUnavailable() {
        app.get<InvestmentRepository>().apply {
            setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601"))
            setNewTradeData(TradeTransaction(isBuyTradeTransaction = true, maxTransactionValue = 800.0))
        }
        // With maintenance set on the server's db, its calls fail, and the state shows an error
        // once loading ends.
        app.server.store.db.addProperty("maintenance", true)
        val vm = app.viewModel<InvestmentTradeViewModel>()
        assertTrue(vm.awaitState { !it.isLoading }.isError)
    }
}
