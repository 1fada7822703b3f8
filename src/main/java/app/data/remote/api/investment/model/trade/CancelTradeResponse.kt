/*
 * Gson model for a cancel-trade reply: a list of CancelTradeResult entries, left null rather than
 * empty when the key is absent.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName

data class CancelTradeResponse(
    @SerializedName("cancelTradeResults") val cancelTradeResults: List<CancelTradeResult>? = null
)
