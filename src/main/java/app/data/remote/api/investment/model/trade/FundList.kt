/*
 * Gson model wrapping a nullable list of Fund objects under the JSON key "funds".
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import app.finance.data.network.api.model.Fund
import runtime.strings.StringDecoder

data class FundList(

    @SerializedName(value = "funds")
    val funds: List<Fund>? = null

) {

    /**
     * A null list prints as the text null, not as an empty list.
     */
    override fun toString() = StringDecoder.decode("0AB") + funds + StringDecoder.decode("0An")

}
