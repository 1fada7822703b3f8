package app.core.data.remote.api.funds.model

import com.google.gson.annotations.SerializedName

/**
 * Body of a transfer between the HSA and the brokerage account: the direction and the amount.
 */
data class FundTransferRequest(
    @SerializedName("fundMovementAction") val fundMovementAction: String,
    @SerializedName("amount") val amount: Double
)
