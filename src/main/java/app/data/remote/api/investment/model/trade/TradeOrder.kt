/*
 * Gson model of a trade instruction: the fund as a FundRecord, a sellAll flag and a tradeAmount
 * held as a Double.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import app.finance.data.network.api.model.FundRecord

/**
 * Every property defaults to null, so a TradeOrder can be built with any subset of its fields.
 */
data class TradeOrder(
    @SerializedName("fundDto") val fundDto: FundRecord? = null,
    @SerializedName("sellAll") val sellAll: Boolean? = null,
    @SerializedName("tradeAmount") val tradeAmount: Double? = null
)
