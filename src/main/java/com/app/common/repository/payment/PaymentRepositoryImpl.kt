/*
 * Implements PaymentRepository by forwarding every call to PaymentApi inside handleRequest, which
 * is inherited from ApiRequestHandler. The context, network status, analytics, maintenance and
 * background-event dependencies are only handed to that base class and are not used here
 * otherwise. Only getAllPayments changes the response, pruning records before returning them. The
 * other calls return the API result as it comes.
 */
package com.app.common.repository.payment

import android.content.Context
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import com.fenrolor.mobile.data.model.transactions.TransactionDetails
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * In getAllPayments, the filter keeps a record only when paymentId is neither null nor empty, so
 * ids "A", "" and null yield a single record.
 */
class PaymentRepositoryImpl(
    private val paymentAPIService: PaymentApi,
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
),
    PaymentRepository {

    // Payments without an id are dropped from the result
    override suspend fun getAllPayments(memberId: String): ApiResult<List<PaymentRecord>> =
        handleRequest { paymentAPIService.getAllPayments(memberId).mapSuccess { it.filter { it.paymentId.isNullOrEmpty() == false } } }

    override suspend fun getPayment(paymentId: String): ApiResult<PaymentRecord> =
        handleRequest { paymentAPIService.getPayment(paymentId) }

    override suspend fun getTransactionDetails(paymentId: String): ApiResult<TransactionDetails> =
        handleRequest { paymentAPIService.getTransactionDetails(paymentId) }

    /**
     * The expense id travels in the linktoclaim query parameter and the whole payment record
     * travels as the body. unlinkFromExpense below differs only in using unlinkfromclaim.
     */
    override suspend fun linkToExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit> =
        handleRequest { paymentAPIService.linkToExpense(expenseId, paymentItemDTO) }

    override suspend fun unlinkFromExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit> =
        handleRequest { paymentAPIService.unlinkFromExpense(expenseId, paymentItemDTO) }
}
