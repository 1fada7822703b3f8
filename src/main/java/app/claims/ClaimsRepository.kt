/*
 * Declares the claims data layer. Its suspend calls load pay-me-back elections and claims, claim
 * details, a default provider and commuter data, and submit claims with or without a receipt. All
 * but one of them wrap their result in ApiResult, so callers branch on success or failure. It also
 * exposes mutable state that callers share: the selected claim, month and plan type, plus receipt,
 * submission and navigation flags. claimSuccessfullySubmitted and navigationFromClaimsSummary are
 * read-only here and change through their set and clear methods.
 */
package app.claims

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import app.insurance.member.data.remote.payments.model.AccountSummary
import app.insurance.member.data.remote.payments.model.BenefitClaim
import app.insurance.member.data.remote.payments.model.BenefitTransaction
import app.insurance.member.data.remote.payments.model.ClaimFormId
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
    suspend fun getPmbElectionHistory(planType: String): ApiResult<PayMeBackResponse>
    suspend fun getPmbElectionClaims(planType: String, benefitMonth: String): ApiResult<ClaimsResponse>

    /**
     * Nullable, so readers must handle the case where no month is held.
     */
    var selectedMonthForMonthlyDetails: DeductionClaimInfo?

    suspend fun getClaimsDetails(claimDetailsRequest: TransactionQuery): ApiResult<ClaimResult>
    suspend fun getDefaultProvider(providerRequestDTO: DeductionTransaction): ApiResult<ProviderResult>
    suspend fun addNewClaim(newClaim: BenefitClaim): ApiResult<TransactionResult>

    suspend fun getCommuterSummary(): ApiResult<List<AccountSummary>>
    suspend fun getCommuterAccountDetails(): ApiResult<List<TransitPlanSummary>>
    suspend fun getCommuterRecentTransactions(): ApiResult<List<BenefitTransaction>>
    suspend fun getCommuterEnabled(): ApiResult<Boolean>

    /**
     * A receipt is identified by a uri string with an isImage flag and a file name, and is tied to
     * a claim by a numeric claimFormId, while deleteDocumentUri takes the form id as a String.
     */
    suspend fun sendClaimReceipt(
        uri: String,
        isImage: Boolean,
        claimFormId: Long,
        fileName: String,
    ): ApiResult<OperationResult>

    suspend fun sendClaimWithNoReceipt(claim: ClaimFormId): ApiResult<TransactionResponse>

    var selectedClaim: TransactionQuery?
    var selectedPlanTypeForPmb: String?
    fun deleteDocumentUri(claimFormId: String)
    fun updateClaimsDetailsValuesWithNewDocumentIds(
        ids: List<Int>,
        replaceList: Boolean
    )

    /**
     * Unlike the other suspend calls, this returns a plain list rather than ApiResult, so failures
     * are not reported through a result type.
     */
    suspend fun getPlanTypeTabsForPmb(): List<String>

    val isDocumentUriDelete: Boolean

    fun getIsReceiptAttached(): Boolean

    val claimSuccessfullySubmitted: Boolean

    /**
     * Marks the claim as submitted and records whether a receipt went with it.
     */
    fun setClaimSuccessfullySubmitted(isReceiptAttached: Boolean)

    fun clearClaimSuccessfullySubmitted()

    /**
     * A nullable Boolean has an unset state besides true and false, and the setter below takes
     * only a non-null value, so no method here returns the flag to null.
     */
    val navigationFromClaimsSummary: Boolean?

    fun setNavigationFromClaimsSummary(isNavigationFromClaimsSummary: Boolean)
}
