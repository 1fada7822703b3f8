/*
 * Carries the auto-invest settings for one investment account: its id, an on/off flag and a
 * threshold. Its JSON keys are capitalized unlike the property names, so SerializedName is what
 * makes them match.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class AutoInvestSettings(
    @SerializedName("InvestmentAccountId") val investmentAccountId: String? = null,
    @SerializedName("EnableAutoInvest") val enableAutoInvest: Boolean? = null,
    @SerializedName("AutoInvestThreshold") val autoInvestThreshold: Double? = null
) {

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is AutoInvestSettings) return false
        if (this.investmentAccountId != other.investmentAccountId) return false
        if (this.enableAutoInvest != other.enableAutoInvest) return false
        if (this.autoInvestThreshold != other.autoInvestThreshold) return false

        return true

    }

    /**
     * Example: with id null, enableAutoInvest true and threshold null, the steps give 0, then 31 *
     * 0 + 1231 = 1231, then 31 * 1231 + 0 = 38161.
     */
    override fun hashCode(): Int {

        var result = investmentAccountId?.hashCode() ?: 0
        result = 31 * result + (enableAutoInvest?.hashCode() ?: 0)
        result = 31 * result + (autoInvestThreshold?.hashCode() ?: 0)
        return result

    }

    override fun toString(): String {

        return StringBuilder(StringDecoder.decode("0x0O")).append(investmentAccountId).append(StringDecoder.decode("0x0b")).append(enableAutoInvest).append(StringDecoder.decode("0x0U")).append(autoInvestThreshold).append(StringDecoder.decode("0x0A")).toString()

    }

}
