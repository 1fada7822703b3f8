package app.ui.trade

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.InvestGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.trade.TradeContract.TradeEffect
import app.ui.trade.TradeContract.TradeEvent
import com.example.app.data.result.invest.TradeDestination
import com.example.app.data.result.invest.TradeTransaction
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 53: a buy amount is checked against the maximum and, once confirmed, handed on to the trade review. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class InvestmentTradeViewModelTest {
    private val graph = InvestGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun stop() {
        Dispatchers.resetMain()
        graph.stop()
    }

    @Test
    fun anAmountAboveTheMaximumIsRefusedAndAConfirmedOneGoesToTheReview() {
        graph.investments.setNewTradeData(TradeTransaction(isBuyTradeTransaction = true, maxTransactionValue = 800.0))
        val vm = InvestmentTradeViewModel(graph.investments, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        assertEquals("800.0", vm.awaitState { !it.isLoading && it.isBuy }.maxAmount)

        vm.setEvent(TradeEvent.AmountChanged("900"))
        vm.setEvent(TradeEvent.ContinueClicked)
        assertTrue(vm.viewState.value.showMaxError)

        vm.setEvent(TradeEvent.AmountChanged("800"))
        vm.setEvent(TradeEvent.ContinueClicked)
        assertTrue(vm.viewState.value.showConfirmation)
        vm.setEvent(TradeEvent.ConfirmClicked)

        assertEquals(listOf(TradeEffect.NavigationEffect.NavigateToConfirmation), effects.awaitCount(1))
        val handedOn = graph.investments.getNewTradeData()
        assertEquals(800.0, handedOn.currentAmount, 0.0)
        assertEquals(TradeDestination.TRADE_FUNDS, handedOn.tradeDestination)
    }
}
