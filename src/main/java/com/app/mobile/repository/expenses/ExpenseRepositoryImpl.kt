/*
 * Implements ExpenseRepository by forwarding each call to ExpenseApiService inside handleRequest,
 * which is inherited from ApiRequestHandler; that base class is built from the context, network
 * status, analytics, maintenance and background-event dependencies passed in here. Read calls that
 * return claims run the successful payload through ClaimExpenseMapper before returning it, while
 * create, update and payment calls return the service result unchanged. The class keeps no state
 * beyond the service reference.
 */
package com.app.mobile.repository.expenses

import android.content.Context
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.data.remote.api.model.ClaimRequest
import com.app.data.remote.api.model.ClaimStatus
import com.app.data.remote.api.model.ExpenseRecord
import com.app.data.remote.api.model.InsuranceClaim
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.account.translation.ClaimExpenseMapper
import app.client.core.network.ApiRequestHandler
import runtime.strings.StringDecoder

class ExpenseRepositoryImpl(
    private val expensesAPIService: ExpenseApiService,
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
), ExpenseRepository {

    override suspend fun addNewExpense(newExpenseDTO: ExpenseRecord): ApiResult<InsuranceClaim> {
        return handleRequest {
            expensesAPIService.addNewExpenseData(newExpenseDTO)
        }
    }

    override suspend fun getExpenses(): ApiResult<ClaimRequest> {
        return handleRequest {
            val result = expensesAPIService.getExpenses()

            // Map each claim item through the mapper
            result.mapSuccess { claimRequestDto ->
                val mappedItems = claimRequestDto.claimItems
                    ?.map { ClaimExpenseMapper.mapClaimItemDTO(it) }
                // copy keeps every other field of the response and swaps in the mapped items; a
                // null claimItems list stays null because of the safe call.
                claimRequestDto.copy(
                    claimItems = mappedItems
                )
            }
        }
    }

    override suspend fun getExpensesDetails(expensesId: List<String>):
            ApiResult<List<InsuranceClaim>> {
        // The ids are joined before handleRequest runs, outside the wrapper; for example, three
        // ids become one path value with two separators.
        val concatExpenseIds = expensesId.joinToString(StringDecoder.decode("YYio")) { it }
        return handleRequest {
            val expenseDetailsResult =
                expensesAPIService.getExpensesDetails(concatExpenseIds)
            // Each claim in a successful list goes through mapExpense, and map keeps the server's
            // order.
            expenseDetailsResult.mapSuccess { it ->
                it.map {
                    ClaimExpenseMapper.mapExpense(it)
                }.toList()
            }
        }
    }

    override suspend fun getExpenseById(selectedExpenseId: String):
            ApiResult<InsuranceClaim> {
        return handleRequest {
            val expenseDetails = expensesAPIService.getExpenseById(expenseId = selectedExpenseId)
            // Uses the same per-claim mapping as getExpensesDetails, so single and batch lookups
            // return claims in the same shape.
            expenseDetails.mapSuccess {
                ClaimExpenseMapper.mapExpense(it)
            }
        }
    }

    override suspend fun submitPayment(
        items: List<PaymentRecord>,
        memberId: String
    ): ApiResult<Unit> {
        return handleRequest {
            // isNew is not passed here, so the service default of true is sent on every
            // submission.
            expensesAPIService.submitPayment(items = items, memberId = memberId)
        }
    }

    override suspend fun updateExpense(updateExpense: ClaimStatus): ApiResult<InsuranceClaim> {
        return handleRequest {
           expensesAPIService.updateExpense(updateExpense)
        }
    }
}
