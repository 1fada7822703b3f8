/*
 * Declares the commuter calls as suspend functions that return ApiResult, with no Retrofit
 * annotations. Every method matches CommuterApi in name, parameters and result type except the
 * receipt upload. That method takes a ClaimReceiptUpload and raw bytes instead of a prepared
 * multipart part and a claim form id. An implementation backed by CommuterApi therefore has to
 * build the MultipartBody.Part from the bytes and supply the claimFormId path value itself.
 */
package com.fenrolor.mobile.network.payments.commuter

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.insurance.member.data.remote.payments.model.AccountSummary
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.insurance.member.data.remote.payments.model.BenefitQuery
import app.insurance.member.data.remote.payments.model.BenefitTransaction
import app.insurance.member.data.remote.payments.model.ClaimFormId
import app.insurance.member.data.remote.payments.model.ClaimReceiptUpload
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

interface CommuterApiContract {

    suspend fun getCommuterEnabled(): ApiResult<FeatureToggle>

    suspend fun getCommuterAccountDetails(): ApiResult<List<TransitPlanSummary>>
    suspend fun getDefaultProvider(providerRequestDTO: DeductionTransaction): ApiResult<ProviderResult>

    suspend fun addNewClaim(newClaim: BenefitClaim): ApiResult<TransactionResult>

    suspend fun getCommuterSummary(): ApiResult<List<AccountSummary>>

    suspend fun getCommuterRecentTransactions(): ApiResult<List<BenefitTransaction>>

    /**
     * In CommuterApi this query travels as a POST body, not as URL parameters.
     */
    suspend fun getPmbElectionClaims(electionMonthDetailsRequest: BenefitQuery): ApiResult<ClaimsResponse>

    suspend fun getPmbElectionHistory(benefitType: Int): ApiResult<PayMeBackResponse>
    suspend fun getClaimDetails(claimDetailsRequest: TransactionQuery): ApiResult<ClaimResult>

    /**
     * The receipt arrives as one in-memory ByteArray, so the whole file is loaded before any
     * upload begins.
     */
    suspend fun sendClaimReceipt(claimReceiptRequest: ClaimReceiptUpload, uriByteArray: ByteArray): ApiResult<OperationResult>

    /**
     * Returns TransactionResponse rather than the OperationResult used by the receipt upload.
     */
    suspend fun sendClaimWithNoReceipt(claim: ClaimFormId): ApiResult<TransactionResponse>

}
