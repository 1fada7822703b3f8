/*
 * Holds one fund entry from a network response, mapped from JSON by Gson and printed through a
 * custom toString. Each property accepts either a capitalised or a lower-camel-case key, and any
 * key absent from the JSON leaves its property null. The toString override replaces the generated
 * data-class text: it joins every property value with label strings that StringDecoder resolves on
 * each call. Equality, hashing and copy still come from the data-class constructor properties.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Gson reads the primary key or the alternate; if both forms appear in one object, the last one
 * read wins, and serialising writes only the primary name. Every property is nullable and defaults
 * to null, so callers must handle null even for flags such as isPremium. dateStart and recentPrice
 * stay as raw strings and are never parsed here. In toString, values follow constructor order,
 * each preceded by its decoded label, with one decoded piece at the end; StringBuilder writes a
 * null property as the text "null". A new constructor property needs its own label and append call
 * to show up in that output.
 */
data class FundRecord(
    @SerializedName( "AssetClass", alternate = ["assetClass"]) val assetClass: String? = null,
    @SerializedName( "Category", alternate = ["category"]) val category: String? = null,
    @SerializedName( "CurrentHoldingAmount", alternate = ["currentHoldingAmount"]) val currentHoldingAmount: Double? = null,
    @SerializedName( "CurrentHoldingPercent", alternate = ["currentHoldingPercent"]) val currentHoldingPercent: Double? = null,
    @SerializedName( "DateStart", alternate = ["dateStart"]) val dateStart: String? = null,
    @SerializedName( "DesiredHoldingPercent", alternate = ["desiredHoldingPercent"]) val desiredHoldingPercent: Double? = null,
    @SerializedName( "Family", alternate = ["family"]) val family: String? = null,
    @SerializedName( "FundId", alternate = ["fundId"]) val fundId: String? = null,
    @SerializedName( "GrossOER", alternate = ["grossOER"]) val grossOER: Double? = null,
    @SerializedName( "IsClosedForFutureInvestment", alternate = ["isClosedForFutureInvestment"]) val isClosedForFutureInvestment: Boolean? = null,
    @SerializedName( "IsClosedForInvestment", alternate = ["isClosedForInvestment"]) val isClosedForInvestment: Boolean? = null,
    @SerializedName( "IsInvestorChoice", alternate = ["isInvestorChoice"]) val isInvestorChoice: Boolean? = null,
    @SerializedName( "IsNotYetOpenedForInvestment", alternate = ["isNotYetOpenedForInvestment"]) val isNotYetOpenedForInvestment: Boolean? = null,
    @SerializedName( "IsPremium", alternate = ["isPremium"]) val isPremium: Boolean? = null,
    @SerializedName( "ManagementStyle", alternate = ["managementStyle"]) val managementStyle: String? = null,
    @SerializedName( "Name", alternate = ["name"]) val name: String? = null,
    @SerializedName( "NasdaqSymbol", alternate = ["nasdaqSymbol"]) val nasdaqSymbol: String? = null,
    @SerializedName( "OER", alternate = ["oer"]) val oer: Double? = null,
    @SerializedName( "PortfolioId", alternate = ["portfolioId"]) val portfolioId: String? = null,
    @SerializedName( "PremiumFundCost", alternate = ["premiumFundCost"]) val premiumFundCost: Double? = null,
    @SerializedName( "RecentPrice", alternate = ["recentPrice"]) val recentPrice: String? = null,
    @SerializedName( "RecordKeepingFees", alternate = ["recordKeepingFees"]) val recordKeepingFees: Double? = null,
    @SerializedName( "Shares", alternate = ["shares"]) val shares: Double? = null,
    @SerializedName( "Stat10Yr", alternate = ["stat10Yr"]) val stat10Yr: Double? = null,
    @SerializedName( "Stat1Yr", alternate = ["stat1Yr"]) val stat1Yr: Double? = null,
    @SerializedName( "Stat3Yr", alternate = ["stat3Yr"]) val stat3Yr: Double? = null,
    @SerializedName( "Stat5Yr", alternate = ["stat5Yr"]) val stat5Yr: Double? = null,
    @SerializedName( "StatSinceInception", alternate = ["statSinceInception"]) val statSinceInception: Double? = null,
    @SerializedName( "Symbol", alternate = ["symbol"]) val symbol: String? = null,
    @SerializedName( "UrlProspectus", alternate = ["urlProspectus"]) val urlProspectus: String? = null,
    @SerializedName( "UrlResearch", alternate = ["urlResearch"]) val urlResearch: String? = null
) {
    // Labels are stored encoded and resolved at runtime
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("0xoz")).append(assetClass).append(StringDecoder.decode("0xoa"))
            .append(category).append(StringDecoder.decode("0xo4")).append(currentHoldingAmount)
            .append(StringDecoder.decode("0xoJ")).append(currentHoldingPercent).append(StringDecoder.decode("0xoK"))
            .append(dateStart).append(StringDecoder.decode("0xoe")).append(desiredHoldingPercent)
            .append(StringDecoder.decode("0xog")).append(family).append(StringDecoder.decode("0xoj")).append(fundId)
            .append(StringDecoder.decode("0xoh")).append(grossOER).append(StringDecoder.decode("0xoS"))
            .append(isClosedForFutureInvestment).append(StringDecoder.decode("0xo2")).append(isClosedForInvestment)
            .append(StringDecoder.decode("0xod")).append(isInvestorChoice).append(StringDecoder.decode("0xos"))
            .append(isNotYetOpenedForInvestment).append(StringDecoder.decode("0xot")).append(isPremium)
            .append(StringDecoder.decode("0x6Z")).append(managementStyle).append(StringDecoder.decode("0x60")).append(name)
            .append(StringDecoder.decode("0x6Y")).append(nasdaqSymbol).append(StringDecoder.decode("0x6o")).append(oer)
            .append(StringDecoder.decode("0x66")).append(portfolioId).append(StringDecoder.decode("0x6F")).append(premiumFundCost)
            .append(StringDecoder.decode("0x65")).append(recentPrice).append(StringDecoder.decode("0x6N"))
            .append(recordKeepingFees).append(StringDecoder.decode("0x6M")).append(shares).append(StringDecoder.decode("0x6m"))
            .append(stat10Yr).append(StringDecoder.decode("0x6V")).append(stat1Yr).append(StringDecoder.decode("0x6i"))
            .append(stat3Yr).append(StringDecoder.decode("0x6u")).append(stat5Yr).append(StringDecoder.decode("0x6B"))
            .append(statSinceInception).append(StringDecoder.decode("0x6n")).append(symbol).append(StringDecoder.decode("0x6p"))
            .append(urlProspectus).append(StringDecoder.decode("0x6P")).append(urlResearch).append(StringDecoder.decode("0x6y"))
            .toString()
}
