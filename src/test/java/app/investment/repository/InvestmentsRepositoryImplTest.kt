package app.investment.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.data.remote.api.investment.model.trade.EntityIdRequest
import app.mobile.data.storage.memory.invest.InvestmentsStoreImpl
import com.app.mobile.remote.investments.InvestmentApi
import com.sample.app.data.remote.network.LocalServer
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.onlineNetwork
import com.sample.app.data.remote.network.retrofit
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.app.mobile.remote.investments.InvestmentsRepositoryImpl as InvestmentsRemote

/**
 * The investments repository caches the server's answers in the investments memory store; these
 * are its cache rules, with the real API interface and remote repository in front of a local server.
 */
@RunWith(AndroidJUnit4::class)
class InvestmentsRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Each nudge call takes the next status code from this list. A call past its end throws.
     */
    private var nudgeAnswers = mutableListOf(200)

    /**
     * Calls are routed by method and path. Anything unmatched gets 404 with an empty body.
     */
    private val server = LocalServer { call ->
        when {
            call.startsWith("GET /api/investments/cashreplenishonetimenudge") ->
                nudgeAnswers.removeAt(0) to """{"subaccountId":"sub-1","showNotification":true}"""
            call.startsWith("GET /api/investments/trades/") ->
                200 to """{"fundTrades":[{"tradeId":"t-1","dependentTrades":[{"tradeId":"t-2"}]}]}"""
            call == "POST /api/investments/trades/cancel" -> 200 to """{"cancelTradeResults":[]}"""
            else -> 404 to ""
        }
    }

    /**
     * The real API and remote sit behind the repository, which is always online and shares the
     * maintenance holder.
     */
    private val repository = InvestmentsRepositoryImpl(
        InvestmentsRemote(
            server.retrofit().create(InvestmentApi::class.java),
            context,
            onlineNetwork,
            RecordingAnalytics(),
            MaintenanceStatusHolder,
            idleBackgroundEvents
        ),
        InvestmentsStoreImpl()
    )

    @After
    fun stopServer() = server.stop()

    @Test
    fun subAccountDetailsAreFetchedOnceAndThenServedFromTheCache() = runBlocking {
        val first = repository.getSubAccountDetails("sub-1")
        val second = repository.getSubAccountDetails("sub-1")

        assertEquals("sub-1", first.dataOrNull?.subaccountId)
        assertEquals(first.dataOrNull, second.dataOrNull)
        // A single request proves the second answer came from the store.
        assertEquals(1, server.requests.size)
    }

    @Test
    fun aFailedFetchIsNotCachedSoTheNextCallAsksAgain() = runBlocking {
        // The first call gets 500 and the second gets 200.
        nudgeAnswers = mutableListOf(500, 200)

        val failed = repository.getSubAccountDetails("sub-1")
        val retried = repository.getSubAccountDetails("sub-1")

        assertTrue(failed is ApiResult.ApiFailure)
        assertEquals(true, retried.dataOrNull?.showNotification)
        // A failure is not stored, so the second call reaches the server.
        assertEquals(2, server.requests.size)
    }

    @Test
    fun cancellingTradesDropsTheCachedTradeLists() = runBlocking {
        val trades = repository.getTradeInfo("HSA", false)
        repository.getTradeInfo("HSA", false)
        // The cancel drops the stored trade lists, so the next call asks the server again.
        repository.cancelPendingTrades(listOf(EntityIdRequest(id = "t-1")))
        repository.getTradeInfo("HSA", false)

        // trades was taken before the cancel. Its dependent trade t-2 comes from the server's
        // answer.
        assertEquals(listOf("t-2"), trades.dataOrNull?.fundTrades?.single()?.dependentTrades?.map { it.tradeId })
        // There are two fetches: the first one and the one after the cancel. The repeated call was
        // served from the store.
        assertEquals(2, server.count("GET /api/investments/trades/HSA"))
    }
}
