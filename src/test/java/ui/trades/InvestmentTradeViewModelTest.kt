/*
 * Adds a pending, cancellable trade to the store's Trades array and loads the trades view model.
 * It then cancels that trade with CancelTrade followed by ConfirmCancelAll and checks the status
 * the store ends with.
 */
package ui.trades

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.investment.selectInvestmentAccount
import app.support.RunningApp
import app.support.awaitState
import app.support.readDatesInServerFormats
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ui.trades.CancelTradesScreen.Action

/** The trades screen: a pending trade is listed, and cancelling it after the confirmation cancels it at the server. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class InvestmentTradeViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aConfirmedCancelCancelsThePendingTrade() {
        app.readDatesInServerFormats()
        app.selectInvestmentAccount()
        val investments = app.server.store.obj("investments")
        val trade = JsonObject().apply {
            addProperty("tradeId", "T-1"); addProperty("fundId", "F-101"); addProperty("pendingTradeAmount", 50.0)
            // Status values are copied from the store's own PendingStatus and CancelledStatus
            // entries rather than typed in, so the test follows whatever text the store uses.
            addProperty("tradeStatus", investments.get("PendingStatus").asString); addProperty("canCancelTrade", true)
            add("dependentTrades", JsonArray())
        }
        // The trade is added before the view model exists, so its first load lists it.
        investments.getAsJsonArray("Trades").add(trade)

        val vm = app.viewModel<InvestmentTradeViewModel>()
        assertEquals("T-1", vm.awaitState { !it.isLoading && it.pendingTradesCount == 1 }.pendingTrades.single().tradeId)
        vm.setEvent(Action.CancelTrade("T-1"))
        // CancelTrade names the trade and ConfirmCancelAll answers the confirmation; the wait
        // below needs both events.
        vm.setEvent(Action.ConfirmCancelAll)
        vm.awaitState { it.isSingleTradeCancelled && !it.isLoading }
        // The same JsonObject added above is checked, so the assertion shows the cancel changed
        // the stored trade in place.
        assertEquals(investments.get("CancelledStatus").asString, trade.get("tradeStatus").asString)
    }
}
