/*
 * Defines the expense operations the rest of the app calls, mirroring ExpenseApiService but taking
 * a list of ids for detail lookups and a memberId for payments. Every method suspends and returns
 * ApiResult.
 */
package com.app.mobile.repository.expenses

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.data.remote.api.model.ClaimRequest
import com.app.data.remote.api.model.ClaimStatus
import com.app.data.remote.api.model.ExpenseRecord
import com.app.data.remote.api.model.InsuranceClaim
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord

interface ExpenseRepository {
    suspend fun addNewExpense(newExpenseDTO: ExpenseRecord): ApiResult<InsuranceClaim>
    suspend fun getExpenses(): ApiResult<ClaimRequest>
    /**
     * Accepts several ids, which the implementation merges into one path segment.
     */
    suspend fun getExpensesDetails(expensesId: List<String>): ApiResult<List<InsuranceClaim>>
    suspend fun getExpenseById(selectedExpenseId: String): ApiResult<InsuranceClaim>
    suspend fun submitPayment(
        items: List<PaymentRecord>,
        memberId: String,
    ): ApiResult<Unit>

    suspend fun updateExpense(updateExpense: ClaimStatus): ApiResult<InsuranceClaim>
}
