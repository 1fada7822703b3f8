package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a benefit transaction record.
 *
 * @property planType The type of the plan.
 * @property benefitMonth The benefit Month for the transaction.
 * @property transactionId The unique transaction ID.
 * @property transactionDescription A description of the transaction.
 * @property transactionNavPageId The navigation page ID for the transaction.
 * @property transactionTypeId The transaction type ID.
 * @property transactionDeepLink The deep link for the transaction (if applicable).
 * @property status The current status of the transaction.
 * @property statusDate The date the status was recorded.
 * @property claimAmount The amount of the claim.
 */
data class BenefitTransaction(
    @SerializedName("PlanType") val planType: String,
    @SerializedName("BenefitMonth") val benefitMonth: String,
    @SerializedName("TransactionId") val transactionId: Double,
    @SerializedName("TransactionDescription") val transactionDescription: String,
    @SerializedName("TransactionNavPageId") val transactionNavPageId: Int?,
    @SerializedName("TransactionTypeId") val transactionTypeId: Int?,
    @SerializedName("TransactionDeepLink") val transactionDeepLink: String?,
    @SerializedName("Status") val status: String,
    @SerializedName("StatusDate") val statusDate: String?,
    @SerializedName("ClaimAmount") val claimAmount: Double
)
