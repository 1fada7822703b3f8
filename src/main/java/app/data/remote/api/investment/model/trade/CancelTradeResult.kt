/*
 * One cancel outcome: the trade id, whether it was cancelled, and an error message, each nullable.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName

data class CancelTradeResult(
    @SerializedName("id") val id: String? = null,
    @SerializedName("isCancelled") val isCancelled: Boolean? = null,
    @SerializedName("errorMessage") val errorMessage: String? = null
)
