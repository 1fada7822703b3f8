package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

/**
 * The trades of an investment account, as "fundTrades"; each trade may carry its dependent trades.
 */
data class FundTradeList(
    @SerializedName("fundTrades")
    val fundTrades: List<Trade>? = null
)
