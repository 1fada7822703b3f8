/*
 * Declares the Retrofit endpoints for expense claims: creating, listing, fetching details,
 * updating claims and submitting batch reimbursement payments. Each method is a suspend call whose
 * response comes wrapped in ApiResult, so callers await it from a coroutine and read success or
 * failure from that wrapper.
 */
package com.app.mobile.repository.expenses

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.data.remote.api.model.ClaimRequest
import com.app.data.remote.api.model.ClaimStatus
import com.app.data.remote.api.model.ExpenseRecord
import com.app.data.remote.api.model.InsuranceClaim
import com.example.app.data.payments.response.PaymentItemDto as PaymentRecord
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ExpenseApiService {
    @POST("/api/claim")
    suspend fun addNewExpenseData(@Body newExpenseDTO: ExpenseRecord):
            ApiResult<InsuranceClaim>

    @GET("/api/v2/claim")
    suspend fun getExpenses(): ApiResult<ClaimRequest>


    /**
     * The path segment is a single string, and ExpenseRepositoryImpl joins several ids into it
     * before calling.
     */
    @GET("/api/ClaimDetail/ClaimsDetails/{expensesId}")
    suspend fun getExpensesDetails(@Path("expensesId") expensesId: String):
            ApiResult<List<InsuranceClaim>>

    @GET("/api/ClaimDetail/{expenseId}")
    suspend fun getExpenseById(@Path("expenseId") expenseId: String):
            ApiResult<InsuranceClaim>

    /**
     * isNew defaults to true, so callers that omit it send new=true next to the member query
     * parameter.
     */
    @POST("/api/payment/SubmitBatchReimbursement")
    suspend fun submitPayment(
        @Query("new") isNew: Boolean = true,
        @Query("member") memberId: String,
        @Body items: List<PaymentRecord>,
    ): ApiResult<Unit>

    @POST("/api/ClaimDetail")
    suspend fun updateExpense(@Body updateExpense: ClaimStatus):
            ApiResult<InsuranceClaim>
}
