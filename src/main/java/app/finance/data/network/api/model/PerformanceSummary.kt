/*
 * Gson-mapped model describing a security's performance between a beginning and an ending
 * snapshot, each with a balance, date, price and share count. It also carries the list of trades,
 * their total value, gains or losses, dividends and the return over the period. Every field is
 * nullable with a null default, so any key missing from the JSON stays null.
 */
package app.finance.data.network.api.model

import runtime.strings.StringDecoder
import com.google.gson.annotations.SerializedName

/**
 * Summary of performance for a security.
 */
data class PerformanceSummary(
    @SerializedName("beginningBalance")
    val beginningBalance: Double? = null,
    @SerializedName("beginningDate")
    val beginningDate: String? = null,
    @SerializedName("beginningPrice")
    val beginningPrice: Double? = null,
    @SerializedName("beginningShares")
    val beginningShares: Double? = null,
    @SerializedName("endingBalance")
    val endingBalance: Double? = null,
    @SerializedName("endingDate")
    val endingDate: String? = null,
    @SerializedName("endingPrice")
    val endingPrice: Double? = null,
    @SerializedName("endingShares")
    val endingShares: Double? = null,
    @SerializedName("trades")
    val trades: List<ShareTransaction>? = null,
    @SerializedName("valueOfTrades")
    val valueOfTrades: Double? = null,
    @SerializedName("gainsLosses")
    val gainsLosses: Double? = null,
    @SerializedName("dividends")
    val dividends: Double? = null,
    @SerializedName("returnOverPeriod")
    val returnOverPeriod: Double? = null,
) {
    /**
     * Replaces the data class's generated text with one built from decoded literal fragments
     * interleaved with each field in declaration order; null fields print as the text null.
     */
    override fun toString(): String {
        return buildString {
            append(StringDecoder.decode("0x0i")).append(beginningBalance).append(StringDecoder.decode("0x0u")).append(beginningDate)
            append(StringDecoder.decode("0x0B")).append(beginningPrice).append(StringDecoder.decode("0x0n")).append(beginningShares)
            append(StringDecoder.decode("0x0p")).append(endingBalance).append(StringDecoder.decode("0x0P")).append(endingDate)
            append(StringDecoder.decode("0x0y")).append(endingPrice).append(StringDecoder.decode("0x08")).append(endingShares)
            // The trades list renders through the list's own toString, so each ShareTransaction's
            // toString text appears inside it.
            append(StringDecoder.decode("0x0k")).append(trades).append(StringDecoder.decode("0x0Q")).append(valueOfTrades)
            append(StringDecoder.decode("0x07")).append(gainsLosses).append(StringDecoder.decode("0x0r")).append(dividends)
            append(StringDecoder.decode("0x0W")).append(returnOverPeriod).append(StringDecoder.decode("0x0x"))
        }
    }
}
