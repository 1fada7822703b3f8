/*
 * Gson model for one account's trade submission result. @JvmSuppressWildcards keeps the trades
 * list typed as List<FundTradeOrder> rather than as a wildcard on the JVM.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName

data class TradeSubmissionResult(
    @SerializedName("investmentAccountId") val investmentAccountId: String? = null,
    @SerializedName("isSuccessful") val isSuccessful: Boolean? = null,
    @SerializedName("errorMessage") val errorMessage: String? =  null,
    @SerializedName("trades") val trades: @JvmSuppressWildcards List<FundTradeOrder>? = null
)
