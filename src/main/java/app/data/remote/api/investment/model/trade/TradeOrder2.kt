/*
 * Gson model for one trade inside InvestmentTradeRequest, naming the fund by Id and Symbol instead
 * of a Fund object.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Its keys are capitalized, as in InvestmentTradeRequest, not lowerCamel as in FundTradeOrder.
 */
data class TradeOrder2(

    @SerializedName(value = "Id")
    val id: String? = null,

    @SerializedName(value = "Symbol")
    val symbol: String? = null,

    @SerializedName(value = "SellAll")
    val sellAll: Boolean? = null,

    @SerializedName(value = "TradeAmount")
    val tradeAmount: Double? = null

) {

    /**
     * Any null field prints as the text null.
     */
    override fun toString() =
        StringDecoder.decode("0AW") + id + StringDecoder.decode("0Ax") + symbol +
            StringDecoder.decode("0AO") + sellAll + StringDecoder.decode("0Ab") + tradeAmount +
            StringDecoder.decode("0AU")

}
