/*
 * Models one fund holding as received from the network API. Gson fills the nullable properties
 * from the JSON keys named in each annotation, and a hand-written toString renders every property
 * after a label obtained from StringDecoder. A position can hold further positions of the same
 * type in fundDetails, so both parsing and printing recurse through that list.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class FundPosition(
    @field:SerializedName("assetClass") val assetClass: String? = null,
    @field:SerializedName("category") val category: String? = null,
    @field:SerializedName("closingPrice") val closingPrice: Double? = null,
    @field:SerializedName("closingValue") val closingValue: Double? = null,
    @field:SerializedName("estimatedValue") val estimatedValue: Double? = null,
    @field:SerializedName("fiveYearPerformance") val fiveYearPerformance: Double? = null,
    @field:SerializedName("fundFamily") val fundFamily: String? = null,
    @field:SerializedName("grossOer") val grossOer: Double? = null,
    @field:SerializedName("managementStyle") val managementStyle: String? = null,
    @field:SerializedName("monthlyFeeInBPS") val monthlyFeeInBPS: Double? = null,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("id") val id: String? = null,
    @field:SerializedName("isClosedForInvestment") val isClosedForInvestment: Boolean? = null,
    @field:SerializedName("isInvestorChoice") val isInvestorChoice: Boolean? = null,
    @field:SerializedName("numberOfShares") val numberOfShares: Double? = null,
    @field:SerializedName("oer") val oer: Double? = null,
    @field:SerializedName("oneYearPerformance") val oneYearPerformance: Double? = null,
    @field:SerializedName("pendingTradeAmount") val pendingTradeAmount: Double? = null,
    @field:SerializedName("performanceAsOfDate") val performanceAsOfDate: String? = null,
    @field:SerializedName("prospectusUrl") val prospectusUrl: String? = null,
    @field:SerializedName("researchUrl") val researchUrl: String? = null,
    @field:SerializedName("sinceInceptionPerformance") val sinceInceptionPerformance: Double? = null,
    @field:SerializedName("symbol") val symbol: String? = null,
    @field:SerializedName("tenYearPerformance") val tenYearPerformance: Double? = null,
    @field:SerializedName("threeYearPerformance") val threeYearPerformance: Double? = null,
    @field:SerializedName("desiredHolding") val desiredHolding: Double? = null,
    @field:SerializedName("fundDetails") val fundDetails: List<FundPosition>? = null
) {

    // Field labels are stored encoded and decoded at runtime.
    override fun toString(): String {
        // Each label is decoded again on every call and placed before the value it introduces. The
        // builder starts with the first label and the fields follow in declaration order, so
        // adding a property means adding both a label and an append here.
        return StringBuilder(StringDecoder.decode("0x6J")).apply {
            // StringBuilder.append writes the text null for a null property, so an unset field
            // still shows up. Double and Boolean values are written in their standard string form.
            append(assetClass)
            append(StringDecoder.decode("0x6K"))
            append(category)
            append(StringDecoder.decode("0x6e"))
            append(closingPrice)
            append(StringDecoder.decode("0x6g"))
            append(closingValue)
            append(StringDecoder.decode("0x6j"))
            append(estimatedValue)
            append(StringDecoder.decode("0x6h"))
            append(fiveYearPerformance)
            append(StringDecoder.decode("0x6S"))
            append(fundFamily)
            append(StringDecoder.decode("0x62"))
            append(grossOer)
            append(StringDecoder.decode("0x6d"))
            append(managementStyle)
            append(StringDecoder.decode("0x6s"))
            append(monthlyFeeInBPS)
            append(StringDecoder.decode("0x6t"))
            append(name)
            append(StringDecoder.decode("0xFZ"))
            append(id)
            append(StringDecoder.decode("0xF0"))
            append(isClosedForInvestment)
            append(StringDecoder.decode("0xFY"))
            append(isInvestorChoice)
            append(StringDecoder.decode("0xFo"))
            append(numberOfShares)
            append(StringDecoder.decode("0xF6"))
            append(oer)
            append(StringDecoder.decode("0xFF"))
            append(oneYearPerformance)
            append(StringDecoder.decode("0xF5"))
            append(pendingTradeAmount)
            append(StringDecoder.decode("0xFN"))
            append(performanceAsOfDate)
            append(StringDecoder.decode("0xFM"))
            append(prospectusUrl)
            append(StringDecoder.decode("0xFm"))
            append(researchUrl)
            append(StringDecoder.decode("0xFV"))
            append(sinceInceptionPerformance)
            append(StringDecoder.decode("0xFi"))
            append(symbol)
            append(StringDecoder.decode("0xFu"))
            append(tenYearPerformance)
            append(StringDecoder.decode("0xFB"))
            append(threeYearPerformance)
            append(StringDecoder.decode("0xFn"))
            append(desiredHolding)
            // The label before fundDetails is followed by the list's own toString. That calls this
            // toString on every nested position, so the output grows with the depth and size of
            // fundDetails.
            append(StringDecoder.decode("0xFp"))
            append(fundDetails)
            // This last label comes after the final value and closes the text, so every field sits
            // between two labels.
            append(StringDecoder.decode("0xFP"))
        }.toString()
    }
}
