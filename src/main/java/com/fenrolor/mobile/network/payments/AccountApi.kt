/*
 * Declares the Retrofit endpoints for member accounts, spend-down and carryover details,
 * transaction history, security questions, the open-loop id, flex spans, the wealth view and a
 * keep-alive call. Each method is a suspend function, so callers must run it inside a coroutine,
 * and each wraps its decoded body in ApiResult. Every path starts with a slash, so Retrofit
 * resolves it from the host root of the base URL and drops any path the base URL carries.
 */
package com.fenrolor.mobile.network.payments

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.AccountDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.AccountSpendDownPeriod
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.CarryoverBalance
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.MemberDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.OpenLoopRef
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountApi {

    @GET("/api/accountsmember/{memberId}")
    suspend fun getAccounts(@Path("memberId") memberId: String): ApiResult<MemberDetails>

    /**
     * The argument is named memberId but fills the {reimbursementAccount} segment.
     * getCarryOverInfoDetails does the same with its {reimbursementAccountId} segment.
     */
    @GET("/api/accountsmember/GetRASpendDownDetail/{reimbursementAccount}")
    suspend fun getSpendDownDetails(@Path("reimbursementAccount") memberId: String): ApiResult<AccountSpendDownPeriod>

    /**
     * Path and query values are URL-encoded. For example, ("123", "HSA", "9") requests
     * /api/account/123?accountType=HSA&accountId=9.
     */
    @GET("/api/account/{memberId}")
    suspend fun getAccountTransactionHistory(
        @Path("memberId") memberId: String,
        @Query("accountType") accountType: String,
        @Query("accountId") accountId: String
    ): ApiResult<List<TransactionRecord>>

    @GET("/api/v1/security/security-questions")
    suspend fun getSecurityQuestions(): ApiResult<List<String>>

    @GET("/api/ppgateway/getolid/{memberId}")
    suspend fun getOpenLoopId(@Path("memberId") memberId: String): ApiResult<OpenLoopRef>

    /**
     * Returns the body as a raw String, while AccountApiContract exposes a List<FlexAccount> for
     * the same call.
     */
    @GET("/api/accountsmember/GetMemberFlexSpansByMemberid/{memberId}")
    suspend fun getFlexSpanItems(@Path("memberId") memberId: String): ApiResult<String>

    @GET("/api/accountsmember/GetCarryOverInfo/{reimbursementAccountId}")
    suspend fun getCarryOverInfoDetails(@Path("reimbursementAccountId") memberId: String): ApiResult<CarryoverBalance>

    @PUT("/api/v1/security/security-question-and-answer-mobile")
    suspend fun updateSecurityQuestion(@Body securityQuestion: RecoveryCredentials): ApiResult<Boolean>

    @GET("/api/Wealthview")
    suspend fun getWealthView(): ApiResult<List<AccountDetails>>

    @GET("/api/sessionutilities/keepAlive")
    suspend fun refreshToken(): ApiResult<Boolean>

}
