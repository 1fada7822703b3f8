/*
 * Declares the commuter benefit and claim data calls. Each network-style call suspends and returns
 * an ApiResult wrapping the response model, so callers branch on that result rather than catching
 * exceptions. Alongside these, get, save and clear give synchronous access to a single
 * CommuterPayMeBackState.
 */
package commuter.repository

import com.fenrolor.mobile.features.result.commuter.model.CommuterPayMeBackState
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
import app.insurance.member.data.remote.payments.model.OperationResult
import app.insurance.member.data.remote.payments.model.PayMeBackResponse
import app.insurance.member.data.remote.payments.model.ProviderResult
import app.insurance.member.data.remote.payments.model.TransactionQuery
import app.insurance.member.data.remote.payments.model.TransactionResponse
import app.insurance.member.data.remote.payments.model.TransactionResult
import app.insurance.member.data.remote.payments.model.TransitPlanSummary

interface ClaimsRepository {

    suspend fun getCommuterEnabled(): ApiResult<Boolean>

    /**
     * Takes a DeductionTransaction as the request body and returns the ProviderResult chosen for
     * it.
     */
    suspend fun getDefaultProvider(providerRequestDTO: DeductionTransaction): ApiResult<ProviderResult>

    suspend fun getCommuterRecentTransactions(): ApiResult<List<BenefitTransaction>>

    suspend fun getCommuterAccountDetails(): ApiResult<List<TransitPlanSummary>>

    suspend fun getCommuterSummary(): ApiResult<List<AccountSummary>>

    suspend fun getPmbElectionHistory(benefitType: Int): ApiResult<PayMeBackResponse>

    /**
     * planType is passed as a separate string next to the BenefitQuery, so both must be supplied
     * to select the claims.
     */
    suspend fun getPmbElectionClaims(
        planType: String,
        electionMonthDetailsRequest: BenefitQuery
    ): ApiResult<ClaimsResponse>

    suspend fun getClaimsDetails(claimDetailsRequest: TransactionQuery): ApiResult<ClaimResult>

    suspend fun addNewClaim(newClaimDTO: BenefitClaim): ApiResult<TransactionResult>

    /**
     * Submits a claim identified only by its ClaimFormId, as the alternative to uploading receipt
     * bytes through sendClaimReceipt.
     */
    suspend fun sendClaimWithNoReceipt(claimDetailsRequest: ClaimFormId): ApiResult<TransactionResponse>

    /**
     * The receipt metadata in claimReceiptRequest travels together with the raw file content in
     * uriByteArray, which the caller must have already read fully into memory.
     */
    suspend fun sendClaimReceipt(
        claimReceiptRequest: ClaimReceiptUpload,
        uriByteArray: ByteArray
    ): ApiResult<OperationResult>

    /**
     * These three are not suspending, so screens can read or replace the pay-me-back state outside
     * a coroutine; save replaces the whole state object.
     */
    fun get(): CommuterPayMeBackState

    fun save(data: CommuterPayMeBackState)

    fun clear()
}
