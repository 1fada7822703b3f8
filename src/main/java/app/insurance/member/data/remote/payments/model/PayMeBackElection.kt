package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Represents an entry in the `PayMeBackElectionList` from the response.
 *
 * @property deductionId deduction Id
 * @property benefitMonth Benefit Month.
 * @property numberOfClaims Number of claims made.
 * @property electionAmount Amount elected for claims.
 * @property balanceAmount Remaining balance.
 * @property beginningClaimDate Beginning date for claims.
 * @property claimByDate Deadline to make claims.
 * @property showAddClaimButton Whether to show the "Add Claim" button.
 * @property showClaimByDate Whether to show the claim deadline date.
 * @property enableAddClaimButton Whether the "Add Claim" button is enabled.
 * @property showClaimBeginningDate Whether to show the claim beginning date.
 * @property paidAmount Total paid amount.
 * @property convertedToCreditAmount Converted to credit amount.
 * @property needReceiptCount Count of claims needing receipts.
 * @property needReceiptLabel Label for receipts.
 */
class PayMeBackElection(
    @SerializedName("DeductionId") val deductionId: Int,
    @SerializedName("BenefitMonth") val benefitMonth: String,
    @SerializedName("NumberOfClaims") val numberOfClaims: Int,
    @SerializedName("ElectionAmount") val electionAmount: Double,
    @SerializedName("BalanceAmount") val balanceAmount: Double,
    @SerializedName("BeginningClaimDate") val beginningClaimDate: String?,
    @SerializedName("ClaimByDate") val claimByDate: String?,
    @SerializedName("ShowAddClaimButton") val showAddClaimButton: Boolean,
    @SerializedName("ShowClaimByDate") val showClaimByDate: Boolean,
    @SerializedName("EnableAddClaimButton") val enableAddClaimButton: Boolean,
    @SerializedName("ShowClaimBeginningDate") val showClaimBeginningDate: Boolean,
    @SerializedName("PaidAmount") val paidAmount: Double,
    @SerializedName("ConvertedToCreditAmount") val convertedToCreditAmount: Double,
    @SerializedName("NeedReceiptCount") val needReceiptCount: Int,
    @SerializedName("NeedReceiptLabel") val needReceiptLabel: String
)
