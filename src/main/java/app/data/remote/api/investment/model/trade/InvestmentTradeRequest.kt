/*
 * Gson request body pairing one investment account id with a list of TradeOrder2 trades.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Its JSON keys start with capitals, unlike the lowerCamel keys of the sibling models.
 */
data class InvestmentTradeRequest(

    @SerializedName(value = "InvestmentAccountId")
    val investmentAccountId: String? = null,

    @SerializedName(value = "NewTrades")
    val newTrades: List<TradeOrder2>? = null

) {

    override fun toString() =
        StringDecoder.decode("0AQ") + investmentAccountId + StringDecoder.decode("0A7") + newTrades +
            StringDecoder.decode("0Ar")

}
