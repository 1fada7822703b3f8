/*
 * Serves payments from PaymentService and caches each member's list in PaymentMemoryStorage.
 * getAllPayments reads storage first and writes back only successful fetches. Single lookups and
 * link or unlink calls go straight to the service without touching storage.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.payment

import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.common.repository.payment.PaymentRepository as PaymentService
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.payment.PaymentMemoryStorage

class PaymentRepositoryImpl(
    private val paymentService: PaymentService,
    private val paymentMemoryStorage: PaymentMemoryStorage,
) : PaymentRepository {

    override suspend fun getAllPayments(memberId: String): ApiResult<List<PaymentRecord>> {
        val storage = paymentMemoryStorage.get()

        // A stored entry, even an empty list, is returned without calling the service.
        storage.paymentsMap[memberId]?.let { return ApiResult.ApiSuccess(it) }

        val result = paymentService.getAllPayments(memberId)
        // Failed results are not stored, so the next call retries the service. The mutated storage
        // is handed to save, which keeps the change whether or not get returned a copy.
        if (result is ApiResult.ApiSuccess) {
            storage.paymentsMap[memberId] = result.data
            paymentMemoryStorage.save(storage)
        }
        return result
    }

    override suspend fun getPayment(paymentId: String): ApiResult<PaymentRecord> {
        return paymentService.getPayment(paymentId)
    }

    override suspend fun linkToExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit> {
        return paymentService.linkToExpense(expenseId, paymentItemDTO)
    }

    override suspend fun unlinkFromExpense(expenseId: String, paymentItemDTO: PaymentRecord): ApiResult<Unit> {
        return paymentService.unlinkFromExpense(expenseId, paymentItemDTO)
    }

    override fun clear() {
        // Drops every cached member list at once.
        paymentMemoryStorage.clear()
    }
}
