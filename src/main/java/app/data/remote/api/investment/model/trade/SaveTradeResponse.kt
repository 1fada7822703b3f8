/*
 * Gson model for a save-trade reply: the investment account id plus a list of SaveOutcome entries.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName

data class SaveTradeResponse(
    @SerializedName("investmentAccountId") val investmentAccountId: String? = null,
    @SerializedName("saveTradeResults") val saveTradeResults: List<SaveOutcome>? = null
)
