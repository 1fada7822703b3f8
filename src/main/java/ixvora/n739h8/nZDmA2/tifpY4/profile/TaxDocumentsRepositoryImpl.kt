/*
 * Implements TaxDocumentApi by passing each call unchanged to the injected TaxDocumentsApiService
 * inside handleRequest, which is inherited from ApiRequestHandler. The other dependencies go only
 * to that base class, and no state is kept between calls.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import android.content.Context
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * Only taxDocumentsAPIService is declared val; the other constructor parameters are not stored
 * here and serve only the base class constructor.
 */
class TaxDocumentsRepositoryImpl(
    private val taxDocumentsAPIService: TaxDocumentsApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler,
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler,
), TaxDocumentApi {

    /**
     * Expression bodies leave each return type to be inferred from handleRequest, so it must match
     * the type TaxDocumentApi declares, or the override fails to compile.
     */
    override suspend fun get1099SA(taxFormId: String) =
        handleRequest { taxDocumentsAPIService.get1099SA(taxFormId) }

    override suspend fun get1099SAPDFValues() =
        handleRequest { taxDocumentsAPIService.get1099SAPDFValues() }

    override suspend fun get5498SA(taxFormId: String) =
        handleRequest { taxDocumentsAPIService.get5498SA(taxFormId) }

    override suspend fun get5498SAPDFValues() =
        handleRequest { taxDocumentsAPIService.get5498SAPDFValues() }

    /**
     * Arguments pass through in the order the service maps them to the year, month and account
     * type segments.
     */
    override suspend fun getMonthlyTaxDocument(year: Int, month: Int, accountType: String) =
        handleRequest { taxDocumentsAPIService.getMonthlyTaxDocument(year, month, accountType) }

    override suspend fun getYearlyTaxDocument(year: Int) =
        handleRequest { taxDocumentsAPIService.getYearlyTaxDocument(year) }
}
