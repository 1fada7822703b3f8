package app.ui.trades

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.InvestGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.trades.TradeReviewStates.ReviewAction
import app.ui.trades.TradeReviewStates.ReviewEffect
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.math.BigDecimal

/** Job 54: trades proposed for an amount are reviewed, and a refused save is shown, through the server stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class TradeReviewViewModelTest {
    private val graph = InvestGraph()

    // Effects reach a collector only on a test main dispatcher.
    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun stop() {
        Dispatchers.resetMain()
        graph.stop()
    }

    private fun review(amount: Double, destination: TradeDestination = TradeDestination.TRADE_FUNDS): TradeReviewViewModel {
        graph.investments.setNewTradeData(TradeTransaction(isBuyTradeTransaction = true, currentAmount = amount, tradeDestination = destination))
        return TradeReviewViewModel(graph.investments, RecordingAnalytics(), SavedStateHandle())
    }

    @Test
    fun proposedTradesSpreadTheAmountOverTheTargets() {
        val state = review(500.0).awaitState { it.reviewTrades.isNotEmpty() }
        assertEquals(listOf(300.0, 100.0, 100.0), state.reviewTrades.map { it.tradeAmount })
        assertEquals(listOf("F-101", "F-202", "F-303"), state.reviewTrades.map { it.fundId })
        assertEquals(0, BigDecimal("500.0").compareTo(state.netTradeAmount))
    }

    @Test
    fun aSaveTheServerRefusesIsShownAsARequestError() {
        val vm = review(1_000_000.0)
        vm.awaitState { it.reviewTrades.isNotEmpty() }
        vm.setEvent(ReviewAction.SubmitAction)
        assertTrue(vm.awaitState { it.isRequestError && !it.isLoading }.isRequestError)
    }

    @Test
    fun aSavedTradeShowsTheSuccessScreen() {
        val vm = review(500.0)
        val effects = vm.recordEffects()
        vm.awaitState { it.reviewTrades.isNotEmpty() }
        vm.setEvent(ReviewAction.SubmitAction)
        assertEquals(listOf(ReviewEffect.NavigationEffect.ShowSuccess), effects.awaitCount(1))
    }
}
