/*
 * Holds one fund as Gson reads it from JSON, with each property mapped to the key named in its
 * SerializedName annotation. Every property is nullable and defaults to null, so a key missing
 * from the payload leaves that value null. Trade embeds a Fund, and Trade.toString includes this
 * class's toString output.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Equality and hashCode come from all fourteen constructor properties, the fundDetails list among
 * them, as for any data class; only toString is replaced.
 */
data class Fund(
    @SerializedName("assetClass") val assetClass: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("currentHoldingAmount") val currentHoldingAmount: Double? = null,
    @SerializedName("currentHoldingPercent") val currentHoldingPercent: Double? = null,
    @SerializedName("desiredHolding") val desiredHolding: Double? = null,
    @SerializedName("fundDetails") val fundDetails: List<FundPosition>? = null,
    @SerializedName("grossOER") val grossOER: Double? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("isClosedForInvestment") val isClosedForInvestment: Boolean? = null,
    @SerializedName("isInvestorChoice") val isInvestorChoice: Boolean? = null,
    @SerializedName("isPremium") val isPremium: Boolean? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("nasdaqSymbol") val nasdaqSymbol: String? = null,
    @SerializedName("symbol") val symbol: String? = null
) {
    /**
     * Alternates fifteen decoded label pieces with the fourteen properties in declaration order; a
     * null property appends as the text null, and fundDetails appends through the list's own
     * toString.
     */
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("0x68")).append(assetClass).append(StringDecoder.decode("0x6k"))
            .append(category).append(StringDecoder.decode("0x6Q")).append(currentHoldingAmount)
            .append(StringDecoder.decode("0x67")).append(currentHoldingPercent).append(StringDecoder.decode("0x6r"))
            .append(desiredHolding).append(StringDecoder.decode("0x6W")).append(fundDetails).append(StringDecoder.decode("0x6x"))
            .append(grossOER).append(StringDecoder.decode("0x6O")).append(id).append(StringDecoder.decode("0x6b"))
            .append(isClosedForInvestment).append(StringDecoder.decode("0x6U")).append(isInvestorChoice)
            .append(StringDecoder.decode("0x6A")).append(isPremium).append(StringDecoder.decode("0x6L")).append(name)
            .append(StringDecoder.decode("0x6X")).append(nasdaqSymbol).append(StringDecoder.decode("0x61")).append(symbol)
            .append(StringDecoder.decode("0x69")).toString()
}
