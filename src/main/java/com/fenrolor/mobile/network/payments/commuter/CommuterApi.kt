/*
 * Declares the Retrofit endpoints for commuter benefits: a feature toggle, account details, the
 * summary and recent transactions. It also covers the pay-me-back flow of provider lookup,
 * election history and claims, claim details, claim creation, an update without a receipt and a
 * receipt upload. The provider, election-claims and claim-details lookups send their input as a
 * POST body rather than as query parameters. Every call is a suspend function returning ApiResult,
 * and its leading-slash path resolves from the host root of the base URL.
 */
package com.fenrolor.mobile.network.payments.commuter

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.insurance.member.data.remote.payments.model.AccountSummary
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.insurance.member.data.remote.payments.model.BenefitQuery
import app.insurance.member.data.remote.payments.model.BenefitTransaction
import app.insurance.member.data.remote.payments.model.ClaimFormId
import app.insurance.member.data.remote.payments.model.ClaimResult
import app.insurance.member.data.remote.payments.model.ClaimsResponse
import app.insurance.member.data.remote.payments.model.DeductionTransaction
import app.insurance.member.data.remote.payments.model.FeatureToggle
import app.insurance.member.data.remote.payments.model.OperationResult
import app.insurance.member.data.remote.payments.model.PayMeBackResponse
import app.insurance.member.data.remote.payments.model.ProviderResult
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.insurance.member.data.remote.payments.model.TransactionResponse
import app.insurance.member.data.remote.payments.model.TransactionResult
import app.insurance.member.data.remote.payments.model.TransitPlanSummary

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface CommuterApi {

    @GET("/api/Commuter/getcommuterenabled")
    suspend fun getCommuterEnabled(): ApiResult<FeatureToggle>

    @GET("/api/Commuter/commuteraccountdetails")
    suspend fun getCommuterAccountDetails(): ApiResult<List<TransitPlanSummary>>

    @GET("/api/Commuter/commutersummary")
    suspend fun getCommuterSummary(): ApiResult<List<AccountSummary>>

    @GET("/api/Commuter/recenttransactions")
    suspend fun getCommuterRecentTransactions(): ApiResult<List<BenefitTransaction>>

    @POST("/api/commuter/pmb/claim/provider")
    suspend fun getDefaultProvider(@Body providerRequestDTO: DeductionTransaction): ApiResult<ProviderResult>

    @POST("/api/commuter/pmb/activity/details")
    suspend fun getPmbElectionClaims(@Body electionMonthDetailsRequest: BenefitQuery): ApiResult<ClaimsResponse>

    @POST("/api/commuter/pmb/claim/details")
    suspend fun getClaimDetails(@Body claimDetailsRequest: TransactionQuery): ApiResult<ClaimResult>

    /**
     * The Int is converted with toString into the path, so a benefitType of 2 requests
     * /api/commuter/pmb/activity/2.
     */
    @GET("/api/commuter/pmb/activity/{benefitType}")
    suspend fun getPmbElectionHistory(@Path("benefitType") benefitType: Int): ApiResult<PayMeBackResponse>

    @POST("/api/commuter/pmb/claim/create")
    suspend fun addNewClaim(@Body newClaim: BenefitClaim): ApiResult<TransactionResult>

    /**
     * Unlike the POST calls around it, this one uses PUT with the ClaimFormId as its JSON body.
     */
    @PUT("/api/Commuter/pmb/claim/update")
    suspend fun sendClaimWithNoReceipt(@Body claim: ClaimFormId): ApiResult<TransactionResponse>

    @Multipart
    @POST("/api/commuter/pmb/claim/receipt/{claimFormId}")
    suspend fun sendClaimReceipt(
        @Part
        payload: MultipartBody.Part,
        @Path("claimFormId")
        claimFormId: Long
    ): ApiResult<OperationResult>
}
