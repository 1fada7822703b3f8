/*
 * Gson model for one fund trade, naming the fund both by a Fund object and by a separate fundId,
 * with a sellAll flag and a tradeAmount.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import app.finance.data.network.api.model.Fund
import runtime.strings.StringDecoder

/**
 * Every field defaults to null, so a key missing from the JSON stays null.
 */
data class FundTradeOrder(

    @SerializedName(value = "fund")
    val fund: Fund? = null,

    @SerializedName(value = "fundId")
    val fundId: String? = null,

    @SerializedName(value = "sellAll")
    val sellAll: Boolean? = null,

    @SerializedName(value = "tradeAmount")
    val tradeAmount: Double? = null

) {

    override fun toString() =
        StringDecoder.decode("0Aw") + fund + StringDecoder.decode("0Aq") + fundId +
            StringDecoder.decode("0A3") + sellAll + StringDecoder.decode("0AD") + tradeAmount +
            StringDecoder.decode("0AI")

}
