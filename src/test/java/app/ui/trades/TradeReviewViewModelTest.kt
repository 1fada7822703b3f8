/*
 * Puts an account and a trade transaction in the investment repository, then creates the
 * trade-review view model, which reads them and proposes trades. A 500 buy is expected to split
 * over three funds and navigate to success on submit. A very large amount is refused by the server
 * and shown as a request error. A hand-built sell-all proposal with no amount is saved as a share
 * trade.
 */
package app.ui.trades

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.data.remote.api.investment.model.trade.TradeOrder
import app.finance.data.network.api.model.FundRecord
import app.finance.data.network.api.model.InvestmentSettings
import app.investment.InvestmentRepository
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.objects
import backend.str
import app.ui.trades.TradeReviewStates.ReviewAction
import app.ui.trades.TradeReviewStates.ReviewEffect
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.math.BigDecimal

/** Trades proposed for an amount are reviewed and saved, and a refused save is shown, through the server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TradeReviewViewModelTest {
    @get:Rule
    val app = RunningApp()

    /**
     * Shared by the first two tests: only the amount differs, while the buy flag and destination
     * stay fixed.
     */
    private fun review(amount: Double): TradeReviewViewModel {
        app.get<InvestmentRepository>().apply {
            setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601"))
            setNewTradeData(TradeTransaction(isBuyTradeTransaction = true, currentAmount = amount, tradeDestination = TradeDestination.TRADE_FUNDS))
        }
        return app.viewModel<TradeReviewViewModel>()
    }

    @Test
    fun proposedTradesSpreadOverTheTargetsAndASavedTradeShowsTheSuccessScreen() {
        val vm = review(500.0)
        val effects = vm.recordEffects()
        val state = vm.awaitState { it.reviewTrades.isNotEmpty() }
        // 300, 100 and 100 add up to the 500 asked for, split over the funds in this order.
        assertEquals(listOf(300.0, 100.0, 100.0), state.reviewTrades.map { it.tradeAmount })
        assertEquals(listOf("F-101", "F-202", "F-303"), state.reviewTrades.map { it.fundId })
        // compareTo is used because BigDecimal equals also compares scale, so 500.0 and 500.00
        // would not be equal.
        assertEquals(0, BigDecimal("500.0").compareTo(state.netTradeAmount))

        vm.setEvent(ReviewAction.SubmitAction)
        assertEquals(listOf(ReviewEffect.NavigationEffect.ShowSuccess), effects.awaitCount(1))
    }

    @Test
    fun aSaveTheServerRefusesIsShownAsARequestError() {
        // An amount this large still gets proposed trades; it is expected to be refused only when
        // saved.
        val vm = review(1_000_000.0)
        vm.awaitState { it.reviewTrades.isNotEmpty() }
        vm.setEvent(ReviewAction.SubmitAction)
        assertTrue(vm.awaitState { it.isRequestError && !it.isLoading }.isRequestError)
    }

    @Test
    fun aSellAllOrderWithNoAmountIsSubmitted() {
        app.get<InvestmentRepository>().apply {
            setSelectedAccount(InvestmentSettings(investmentAccountId = "INV-6601"))
            // A proposal that sells the whole holding of a fund carries no amount (a missing one becomes 0.0).
            setNewTradeData(TradeTransaction(proposedTrades = listOf(TradeOrder(FundRecord(fundId = "F-101", nasdaqSymbol = "EXTMX"),
                sellAll = true, tradeAmount = 0.0)), tradeDestination = TradeDestination.TRADE_FUNDS))
        }
        val vm = app.viewModel<TradeReviewViewModel>()
        val effects = vm.recordEffects()
        // Read at once without waiting, since these trades are given to the view model rather than
        // proposed by it.
        assertEquals(listOf(true), vm.viewState.value.reviewTrades.map { it.sellAll })

        vm.setEvent(ReviewAction.SubmitAction)
        assertEquals(listOf(ReviewEffect.NavigationEffect.ShowSuccess), effects.awaitCount(1))
        val trades = app.server.store.arr(app.server.store.obj("investments"), "Trades").objects()
        // The saved record is matched by fund and share-trade flag, since a sell-all order has no
        // amount to match on.
        assertTrue(trades.any { it.str("fundId") == "F-101" && it.get("isShareTrade").asBoolean })
    }
}
