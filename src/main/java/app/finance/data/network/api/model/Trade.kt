/*
 * Holds one trade as Gson reads it from JSON, with nullable properties that stay null when their
 * key is absent. A trade can carry its Fund and a list of further Trade objects, so the structure
 * nests as deep as the payload goes.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class Trade(
    @SerializedName("canCancelTrade") val canCancelTrade: Boolean? = null,
    @SerializedName("dueDate") val dueDate: String? = null,
    @SerializedName("isShareTrade") val isShareTrade: Boolean? = null,
    @SerializedName("pendingTradeAmount") val pendingTradeAmount: Double? = null,
    @SerializedName("tradeId") val tradeId: String? = null,
    @SerializedName("tradeStatus") val tradeStatus: String? = null,
    @SerializedName("fund") val fund: Fund? = null,
    @SerializedName("dependentTrades") val dependentTrades: List<Trade>? = null
) {
    /**
     * Alternates nine decoded pieces with the eight properties; fund expands via Fund.toString and
     * dependentTrades via each nested Trade's toString, so the output grows with nesting depth.
     */
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("0x6f")).append(canCancelTrade).append(StringDecoder.decode("0x6E"))
            .append(dueDate).append(StringDecoder.decode("0x6w")).append(isShareTrade).append(StringDecoder.decode("0x6q"))
            .append(pendingTradeAmount).append(StringDecoder.decode("0x63")).append(tradeId).append(StringDecoder.decode("0x6D"))
            .append(tradeStatus).append(StringDecoder.decode("0x6I")).append(fund).append(StringDecoder.decode("0x6c"))
            .append(dependentTrades).append(StringDecoder.decode("0x6T")).toString()
}
