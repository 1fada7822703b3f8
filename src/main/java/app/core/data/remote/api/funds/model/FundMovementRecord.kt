package app.core.data.remote.api.funds.model

import com.google.gson.annotations.SerializedName

/**
 * One transfer between the HSA and the brokerage account, as listed in the brokerage summary.
 * fundMovementAction holds the direction (the transfer type that was sent, e.g. CREDIT or DEBIT).
 */
data class FundMovementRecord(
    @SerializedName("fundMovementAction") val fundMovementAction: String? = null,
    @SerializedName("date") val date: String = "",
    @SerializedName("transactionId") val transactionId: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("failureReason") val failureReason: String? = null
)
