/*
 * Declares payment operations that return ApiResult. Every call suspends except clear. Lists are
 * fetched per member, single records by payment id, and link and unlink attach or detach a payment
 * record to an expense.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.payment

import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

interface PaymentRepository {

    suspend fun getAllPayments(memberId: String): ApiResult<List<PaymentRecord>>

    suspend fun getPayment(paymentId: String): ApiResult<PaymentRecord>

    suspend fun linkToExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit>

    suspend fun unlinkFromExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit>

    fun clear()
}
