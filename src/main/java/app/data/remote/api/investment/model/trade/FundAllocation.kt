package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Target weight for one fund; every field is nullable, so a key missing from the JSON leaves that
 * field null.
 */
data class FundAllocation(

    @SerializedName(value = "fundId")
    val fundId: String? = null,

    @SerializedName(value = "targetPercentage")
    val targetPercentage: Double? = null,

    @SerializedName(value = "toBeRemoved")
    val toBeRemoved: Boolean? = null,

    /** The fund's own history over a period, in the investment history's funds. */
    @SerializedName(value = "historicalInfo")
    val historicalInfo: app.finance.data.network.api.model.PortfolioSummary? = null,

    /** The fund's name, asset class and ticker, kept with a target while the set-up holds it; never sent. */
    @Transient val accountName: String = "",
    @Transient val assetClass: String = "",
    @Transient val nasdaqSymbol: String = ""

) {

    /** The target as the whole percent the set-up's summary shows. */
    val allocationPercentage: Int get() = targetPercentage?.toInt() ?: 0

    /**
     * Each field is put between decoded text pieces; a null field prints as "null".
     */
    override fun toString() =
        StringDecoder.decode("0A0") + fundId + StringDecoder.decode("0AY") + targetPercentage +
            StringDecoder.decode("0Ao") + toBeRemoved + StringDecoder.decode("0A6")

}
