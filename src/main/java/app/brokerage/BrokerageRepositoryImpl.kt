/*
 * Serves brokerage data by combining a remote data source, an in-memory investments cache and a
 * persistent banner store. fetchBrokerageDetails reads the cache first and fills it only from a
 * successful remote response. A successful transfer clears the cached details, so the next fetch
 * after a transfer goes back to the remote source. The banner date calls pass straight through to
 * the persistent store.
 */
package app.brokerage

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.core.data.remote.api.funds.model.BrokerageSummary
import app.core.data.remote.api.funds.model.FundTransferRequest
import com.mobile.banking.data.investments.brokerage.BrokerageDataSource
import app.brokerage.banner.BrokerageBannerStore
import app.mobile.data.storage.memory.invest.InvestmentsMemoryStorage

class BrokerageRepositoryImpl(
    private val brokerageService: BrokerageDataSource,
    private val investmentsMemoryStorage: InvestmentsMemoryStorage,
    private val investmentsPersistentStorage: BrokerageBannerStore,
) : BrokerageRepository {
    override suspend fun brokerageTransferFundsRequest(forgeryToken: String, request: FundTransferRequest): ConfirmResult<Unit> {
        return brokerageService.brokerageTransferFundsRequest(forgeryToken, request).onSuccess {
            // Drop the cached brokerage details after a successful transfer
            val investments = investmentsMemoryStorage.get()
            // The copy keeps the other cached investment fields and sets only the details to null.
            investmentsMemoryStorage.save(investments.copy(brokerageDetails = null))
        }
    }

    override suspend fun getBrokerageBannerFirstAppearanceDate(memberId: String): String? {
        return investmentsPersistentStorage.getBrokerageBannerFirstAppearanceDate(memberId)
    }

    override suspend fun setBrokerageBannerFirstAppearanceDate(memberId: String, date: String) {
        investmentsPersistentStorage.setBrokerageBannerFirstAppearanceDate(memberId, date)
    }

    override suspend fun fetchBrokerageDetails(): ConfirmResult<BrokerageSummary> {
        val investments = investmentsMemoryStorage.get()

        // A cached summary short-circuits the call, so no remote request is made until the cache
        // is cleared.
        investments.brokerageDetails?.let {
            return ConfirmResult.Success(it)
        }

        val remote = brokerageService.getBrokerageAccountDetails()
        // Results that are not ApiSuccess are returned without caching, so the next call tries the
        // remote source again.
        if (remote is ConfirmResult.ApiSuccess) {
            investments.brokerageDetails = remote.data
            investmentsMemoryStorage.save(investments)
        }
        return remote
    }
}
