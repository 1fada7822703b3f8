/*
 * Describes a portfolio's figures as Gson maps them. Every value is nullable and stays null when
 * its JSON key is missing, and an optional list holds each fund's history.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * The return figure is exposed as returnValue because return is a Kotlin keyword, and
 * SerializedName keeps the JSON key return.
 */
data class PortfolioSummary(
    @SerializedName("beginningBalance")
    val beginningBalance: Double? = null,
    @SerializedName("dividends")
    val dividends: Double? = null,
    @SerializedName("endingBalance")
    val endingBalance: Double? = null,
    @SerializedName("otherGains")
    val otherGains: Double? = null,
    @SerializedName("return")
    val returnValue: Double? = null,
    @SerializedName("shares")
    val shares: Double? = null,
    @SerializedName("trades")
    val trades: Double? = null,
    @SerializedName("averageCostBasis")
    val averageCostBasis: Double? = null,
    /** Each fund's history over the same period (the portfolio's performance tab). */
    @SerializedName("historicalFunds")
    val historicalFunds: List<app.data.remote.api.investment.model.trade.FundAllocation>? = null
)
{
    /**
     * Prints the eight numeric values between decoded text segments, and historicalFunds is left
     * out of the text.
     */
    override fun toString() = "${StringDecoder.decode("0x6G")}$beginningBalance${StringDecoder.decode("0x6C")}$dividends${StringDecoder.decode("0x6l")}$endingBalance${StringDecoder.decode("0x6H")}$otherGains${StringDecoder.decode("0x6v")}$returnValue${StringDecoder.decode("0x6R")}$shares${StringDecoder.decode("0x6z")}$trades${StringDecoder.decode("0x6a")}$averageCostBasis${StringDecoder.decode("0x64")}"
}
