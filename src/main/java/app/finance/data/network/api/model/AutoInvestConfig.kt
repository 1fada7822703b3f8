/*
 * Carries auto-invest configuration read from JSON: whether auto-investing is allowed and enabled,
 * several threshold amounts, a threshold option and sub-account type as free strings, and
 * cash-replenish flags. Gson fills each property from the key named in SerializedName. Because
 * every constructor parameter has a default, a missing key leaves that property null. The explicit
 * equals, hashCode and toString each cover all eleven properties in declaration order, so adding a
 * property means updating all three.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Every property is nullable, so a null Boolean such as autoInvestEnabled is a third state
 * distinct from false, and any reader has to decide how null is handled.
 */
data class AutoInvestConfig(
    @SerializedName("allowAutoInvest") val allowAutoInvest: Boolean? = null,
    @SerializedName("autoInvestEnabled") val autoInvestEnabled: Boolean? = null,
    @SerializedName("minimumInvestmentThreshold") val minimumInvestmentThreshold: Double? = null,
    @SerializedName("autoInvestThreshold") val autoInvestThreshold: Double? = null,
    @SerializedName("autoInvestThresholdOption") val autoInvestThresholdOption: String? = null,
    @SerializedName("deductibleThreshold") val deductibleThreshold: Double? = null,
    @SerializedName("showDeductibleThreshold") val showDeductibleThreshold: Boolean? = null,
    @SerializedName("subAccountType") val subAccountType: String? = null,
    @SerializedName("isAutoInvestCashReplenishFeatureEnabled") val isAutoInvestCashReplenishFeatureEnabled: Boolean? = null,
    @SerializedName("cashReplenishThreshold") val cashReplenishThreshold: Double? = null,
    @SerializedName("isSellToReplenish") val isSellToReplenish: Boolean? = null
) {

    /**
     * Compares field by field with nullable == semantics: null equals only null and strings
     * compare by content. The first mismatch returns false without checking later fields.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is AutoInvestConfig) return false
        if (this.allowAutoInvest != other.allowAutoInvest) return false
        if (this.autoInvestEnabled != other.autoInvestEnabled) return false
        if (this.minimumInvestmentThreshold != other.minimumInvestmentThreshold) return false
        if (this.autoInvestThreshold != other.autoInvestThreshold) return false
        if (this.autoInvestThresholdOption != other.autoInvestThresholdOption) return false
        if (this.deductibleThreshold != other.deductibleThreshold) return false
        if (this.showDeductibleThreshold != other.showDeductibleThreshold) return false
        if (this.subAccountType != other.subAccountType) return false
        if (this.isAutoInvestCashReplenishFeatureEnabled != other.isAutoInvestCashReplenishFeatureEnabled) return false
        if (this.cashReplenishThreshold != other.cashReplenishThreshold) return false
        if (this.isSellToReplenish != other.isSellToReplenish) return false

        return true

    }

    /**
     * Worked example: with only allowAutoInvest = true set, the first step gives 1231, the Boolean
     * hash of true. Each of the ten later steps multiplies by 31 and adds 0, so the result is 1231
     * * 31^10 wrapped to Int.
     */
    override fun hashCode(): Int {

        var result = allowAutoInvest?.hashCode() ?: 0
        result = 31 * result + (autoInvestEnabled?.hashCode() ?: 0)
        result = 31 * result + (minimumInvestmentThreshold?.hashCode() ?: 0)
        result = 31 * result + (autoInvestThreshold?.hashCode() ?: 0)
        result = 31 * result + (autoInvestThresholdOption?.hashCode() ?: 0)
        result = 31 * result + (deductibleThreshold?.hashCode() ?: 0)
        result = 31 * result + (showDeductibleThreshold?.hashCode() ?: 0)
        result = 31 * result + (subAccountType?.hashCode() ?: 0)
        result = 31 * result + (isAutoInvestCashReplenishFeatureEnabled?.hashCode() ?: 0)
        result = 31 * result + (cashReplenishThreshold?.hashCode() ?: 0)
        result = 31 * result + (isSellToReplenish?.hashCode() ?: 0)
        return result

    }

    /**
     * Builds the text in one StringBuilder chain of twelve decoded fragments around the eleven
     * values, and nulls appear as null.
     */
    override fun toString(): String {

        return StringBuilder(StringDecoder.decode("0xV")).append(allowAutoInvest).append(StringDecoder.decode("0xi")).append(autoInvestEnabled).append(StringDecoder.decode("0xu")).append(minimumInvestmentThreshold).append(StringDecoder.decode("0xB")).append(autoInvestThreshold).append(StringDecoder.decode("0xn")).append(autoInvestThresholdOption).append(StringDecoder.decode("0xp")).append(deductibleThreshold).append(StringDecoder.decode("0xP")).append(showDeductibleThreshold).append(StringDecoder.decode("0xy")).append(subAccountType).append(StringDecoder.decode("0x8")).append(isAutoInvestCashReplenishFeatureEnabled).append(StringDecoder.decode("0xk")).append(cashReplenishThreshold).append(StringDecoder.decode("0xQ")).append(isSellToReplenish).append(StringDecoder.decode("0x7")).toString()

    }

}
