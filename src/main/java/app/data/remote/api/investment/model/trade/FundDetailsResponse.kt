/*
 * Gson model that reads the JSON key fundDetails into the property funds as FundPosition items.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import app.finance.data.network.api.model.FundPosition

data class FundDetailsResponse(
    @SerializedName("fundDetails") val funds: List<FundPosition>? = null
)
