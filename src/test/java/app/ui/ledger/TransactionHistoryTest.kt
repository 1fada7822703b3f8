/*
 * Checks that a fund's trades on the server become ledger rows. Two trades for F-101 are added to
 * the investments Trades array. The history is fetched through InvestmentsRepository for an
 * account, a fund and a date range, and the trade list goes through TransactionHistoryMapper as
 * the view model would map it. The rows keep the order and signed amounts of the trades, and a
 * fund with no trades on record makes the same call return ApiFailure.
 */
package app.ui.ledger

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.ui.ledger.TransactionData2.TradeType
import backend.jsonOf
import com.example.app.repository.investment.InvestmentsRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * A fund's investment transaction history, from the server stand-in. The view model (from
 * its first load on) and the investments interactor under it format their dates with hidden
 * patterns, which the stand-in decoder can't give; the rows are therefore read from the app's
 * investments repository, which the interactor asks, and mapped by the ledger mapper as the view
 * model maps them.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TransactionHistoryTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aFundsTradesBecomeLedgerRowsAndAnUnknownFundIsRefused() {
        val trades = app.server.store.arr(app.server.store.obj("investments"), "Trades")
        // Each tradeStatus is a decoded prefix joined by ':' to a label. The last assertion reads
        // the part after the colon back from the row.
        trades.add(jsonOf("fundId" to "F-101", "pendingTradeAmount" to -500.0, "dueDate" to "2026-06-01",
            "tradeStatus" to StringDecoder.decode("Y5R0J") + ":Purchase"))
        trades.add(jsonOf("fundId" to "F-101", "pendingTradeAmount" to 200.0, "dueDate" to "2026-07-01",
            "tradeStatus" to StringDecoder.decode("Y5R0K") + ":Sale"))
        val investments = app.get<InvestmentsRepository>()

        // runBlocking because the repository call suspends. The range covers both trades' due
        // dates.
        val history = runBlocking { investments.getInvestmentHistoryDetails("INV-6601", "F-101", "2025-12-01", "2026-12-31") }
        // The cast throws if the call failed, and the !! throws if history details or trades are
        // null, so either case fails the test.
        val rows = TransactionHistoryMapper.mapToTransactionHistoryUI((history as ApiResult.ApiSuccess).data.historyDetails!!.trades!!)
        assertEquals(listOf(TradeType.BUY, TradeType.SELL), rows.map { it.transactionType })
        // Amounts keep their sign through the mapper: the purchase stays negative.
        assertEquals(listOf(-500.0, 200.0), rows.map { it.transactionAmount })
        assertEquals("Purchase", rows.first().transactionLabel.substringAfter(':'))
        // F-999 has no trades on the server, and the repository reports that as ApiFailure rather
        // than an empty list.
        assertTrue(runBlocking { investments.getInvestmentHistoryDetails("INV-6601", "F-999", "2025-12-01", "2026-12-31") } is ApiResult.ApiFailure)
    }
}
