/*
 * Lists the payment operations the app uses as suspend calls returning ApiResult. They match
 * PaymentApi's endpoints, except that getAllPayments takes no pending flag, so the API default
 * applies.
 */
package com.app.common.repository.payment

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import com.fenrolor.mobile.data.model.transactions.TransactionDetails

interface PaymentRepository {
    suspend fun getAllPayments(memberId: String): ApiResult<List<PaymentRecord>>
    suspend fun getPayment(paymentId: String): ApiResult<PaymentRecord>
    suspend fun getTransactionDetails(paymentId: String): ApiResult<TransactionDetails>
    suspend fun linkToExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit>
    suspend fun unlinkFromExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit>
}
