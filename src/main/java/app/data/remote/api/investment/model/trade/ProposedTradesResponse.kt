/*
 * Gson response carrying an optional error message and a list of proposed trades as TradeOrder
 * entries.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Both fields may be null when their keys are absent, so callers check each.
 */
data class ProposedTradesResponse(

    @SerializedName(value = "errorMessage")
    val errorMessage: String? = null,

    @SerializedName(value = "proposedTradeDtos")
    val proposedTradeDtos: List<TradeOrder>? = null

) {

    override fun toString() =
        StringDecoder.decode("0A9") + errorMessage + StringDecoder.decode("0Af") + proposedTradeDtos +
            StringDecoder.decode("0AE")

}
