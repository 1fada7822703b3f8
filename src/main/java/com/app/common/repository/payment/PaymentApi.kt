/*
 * Declares the Retrofit suspend endpoints for payments, each wrapping its response in ApiResult.
 * Reads put the id in the path. Link and unlink both post the payment record to SubmitPayment and
 * differ only in the query parameter that carries the expense id.
 */
package com.app.common.repository.payment

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import com.fenrolor.mobile.data.model.transactions.TransactionDetails
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {
    /**
     * includePending defaults to true, so callers that omit it, as the repository does, also get
     * pending payments.
     */
    @GET("/api/paymentsmember/{memberId}")
    suspend fun getAllPayments(
        @Path("memberId") memberId: String,
        @Query("includepending") includePending: Boolean = true,
    ): ApiResult<List<PaymentRecord>>

    @GET("/api/payment/{paymentId}")
    suspend fun getPayment(@Path("paymentId") paymentId: String): ApiResult<PaymentRecord>

    /** The payment as the transaction details screen shows it, with its linked expenses and documents. */
    @GET("/api/v2/payment/{paymentId}")
    suspend fun getTransactionDetails(@Path("paymentId") paymentId: String): ApiResult<TransactionDetails>

    @POST("/api/payment/SubmitPayment")
    suspend fun linkToExpense(
        @Query(value="linktoclaim") expenseId: String,
        @Body paymentItemDTO: PaymentRecord
    ): ApiResult<Unit>

    @POST("/api/payment/SubmitPayment")
    suspend fun unlinkFromExpense(
        @Query(value="unlinkfromclaim") expenseId: String,
        @Body paymentItemDTO: PaymentRecord
    ): ApiResult<Unit>
}
