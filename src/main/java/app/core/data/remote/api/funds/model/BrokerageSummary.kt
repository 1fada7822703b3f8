/*
 * Holds one brokerage and health-savings summary read from a remote API payload, with each
 * property bound to a JSON key through its SerializedName annotation. Every property is nullable
 * and defaults to null, so a key missing from the payload leaves its property null. The class
 * overrides equals, hashCode and toString by hand, and all three walk the same nineteen properties
 * in declaration order. If a property is added, all three methods must be extended to match, or
 * equal objects could report different hashes.
 */
package app.core.data.remote.api.funds.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * The JSON key for the last property, fundTransferActvityList, is spelled differently from the
 * property name. Gson matches on the annotation value, so that key must stay exactly as written to
 * keep binding the list.
 */
data class BrokerageSummary(
    @SerializedName("isBrokerageFeatureEnabled") val isBrokerageFeatureEnabled: kotlin.Boolean? = null,
    @SerializedName("isBrokerageFeatureNewlyEnabled") val isBrokerageFeatureNewlyEnabled: kotlin.Boolean? = null,
    @SerializedName("brokerageLearnAboutLink") val brokerageLearnAboutLink: kotlin.String? = null,
    @SerializedName("brokerageOpenAccountLink") val brokerageOpenAccountLink: kotlin.String? = null,
    @SerializedName("isBrokerageFeatureEnabledAtProduct") val isBrokerageFeatureEnabledAtProduct: kotlin.Boolean? = null,
    @SerializedName("isBrokerageAccountEverClosed") val isBrokerageAccountEverClosed: kotlin.Boolean? = null,
    @SerializedName("isBrokerageAccountStatus") val isBrokerageAccountStatus: kotlin.String? = null,
    @SerializedName("brokerageAccountLastFour") val brokerageAccountLastFour: kotlin.String? = null,
    @SerializedName("totalBrokerageBalance") val totalBrokerageBalance: kotlin.Double? = null,
    @SerializedName("totalBrokerageInvestedBalance") val totalBrokerageInvestedBalance: kotlin.Double? = null,
    @SerializedName("totalBrokerageCashBalance") val totalBrokerageCashBalance: kotlin.Double? = null,
    @SerializedName("asOfDate") val asOfDate: kotlin.String? = null,
    @SerializedName("hsaInvestedBalance") val hsaInvestedBalance: kotlin.Double? = null,
    @SerializedName("hsaAvailableBalance") val hsaAvailableBalance: kotlin.Double? = null,
    @SerializedName("hsaAccountId") val hsaAccountId: kotlin.String? = null,
    @SerializedName("feeDetails") val feeDetails: kotlin.String? = null,
    @SerializedName("showBrokerageTab") val showBrokerageTab: kotlin.Boolean? = null,
    @SerializedName("isActualCoverageExists") val isActualCoverageExists: kotlin.Boolean? = null,
    @SerializedName("fundTransferActvityList") val fundTransferActivityList: kotlin.collections.List<FundMovementRecord>? = null
) {
    // Compares the two objects property by property in declaration order. It returns false at the
    // first pair that ObjectEquality.areEqual reports as different, and true only after all
    // nineteen pairs pass. The identity check returns early when both references are the same
    // object.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrokerageSummary) return false
        // The smart cast from the is-check already makes other a BrokerageSummary, so nrt is only
        // a typed alias for reading its properties.
        val nrt: BrokerageSummary = other
        if (!ObjectEquality.areEqual(isBrokerageFeatureEnabled, nrt.isBrokerageFeatureEnabled)) return false
        if (!ObjectEquality.areEqual(isBrokerageFeatureNewlyEnabled, nrt.isBrokerageFeatureNewlyEnabled)) return false
        if (!ObjectEquality.areEqual(brokerageLearnAboutLink, nrt.brokerageLearnAboutLink)) return false
        if (!ObjectEquality.areEqual(brokerageOpenAccountLink, nrt.brokerageOpenAccountLink)) return false
        if (!ObjectEquality.areEqual(isBrokerageFeatureEnabledAtProduct, nrt.isBrokerageFeatureEnabledAtProduct)) return false
        if (!ObjectEquality.areEqual(isBrokerageAccountEverClosed, nrt.isBrokerageAccountEverClosed)) return false
        if (!ObjectEquality.areEqual(isBrokerageAccountStatus, nrt.isBrokerageAccountStatus)) return false
        if (!ObjectEquality.areEqual(brokerageAccountLastFour, nrt.brokerageAccountLastFour)) return false
        if (!ObjectEquality.areEqual(totalBrokerageBalance, nrt.totalBrokerageBalance)) return false
        if (!ObjectEquality.areEqual(totalBrokerageInvestedBalance, nrt.totalBrokerageInvestedBalance)) return false
        if (!ObjectEquality.areEqual(totalBrokerageCashBalance, nrt.totalBrokerageCashBalance)) return false
        if (!ObjectEquality.areEqual(asOfDate, nrt.asOfDate)) return false
        if (!ObjectEquality.areEqual(hsaInvestedBalance, nrt.hsaInvestedBalance)) return false
        if (!ObjectEquality.areEqual(hsaAvailableBalance, nrt.hsaAvailableBalance)) return false
        if (!ObjectEquality.areEqual(hsaAccountId, nrt.hsaAccountId)) return false
        if (!ObjectEquality.areEqual(feeDetails, nrt.feeDetails)) return false
        if (!ObjectEquality.areEqual(showBrokerageTab, nrt.showBrokerageTab)) return false
        if (!ObjectEquality.areEqual(isActualCoverageExists, nrt.isActualCoverageExists)) return false
        if (!ObjectEquality.areEqual(fundTransferActivityList, nrt.fundTransferActivityList)) return false
        return true
    }

    // Folds the same nineteen properties that equals compares into one Int, in the same order.
    // This keeps objects that compare equal on those properties hashing alike.
    override fun hashCode(): Int {
        var h = 0
        // A null property adds 0, so with every property null the result is 0. With only
        // fundTransferActivityList set, the first eighteen steps leave h at 0 and the result
        // equals that list's own hashCode.
        h = h * 31 + (isBrokerageFeatureEnabled?.hashCode() ?: 0)
        h = h * 31 + (isBrokerageFeatureNewlyEnabled?.hashCode() ?: 0)
        h = h * 31 + (brokerageLearnAboutLink?.hashCode() ?: 0)
        h = h * 31 + (brokerageOpenAccountLink?.hashCode() ?: 0)
        h = h * 31 + (isBrokerageFeatureEnabledAtProduct?.hashCode() ?: 0)
        h = h * 31 + (isBrokerageAccountEverClosed?.hashCode() ?: 0)
        h = h * 31 + (isBrokerageAccountStatus?.hashCode() ?: 0)
        h = h * 31 + (brokerageAccountLastFour?.hashCode() ?: 0)
        h = h * 31 + (totalBrokerageBalance?.hashCode() ?: 0)
        h = h * 31 + (totalBrokerageInvestedBalance?.hashCode() ?: 0)
        h = h * 31 + (totalBrokerageCashBalance?.hashCode() ?: 0)
        h = h * 31 + (asOfDate?.hashCode() ?: 0)
        h = h * 31 + (hsaInvestedBalance?.hashCode() ?: 0)
        h = h * 31 + (hsaAvailableBalance?.hashCode() ?: 0)
        h = h * 31 + (hsaAccountId?.hashCode() ?: 0)
        h = h * 31 + (feeDetails?.hashCode() ?: 0)
        h = h * 31 + (showBrokerageTab?.hashCode() ?: 0)
        h = h * 31 + (isActualCoverageExists?.hashCode() ?: 0)
        // Each step multiplies by 31 before adding, so earlier properties are multiplied by 31
        // many more times than later ones, and Int overflow simply wraps around. Two objects
        // holding the same values in swapped positions therefore usually hash differently.
        h = h * 31 + (fundTransferActivityList?.hashCode() ?: 0)
        return h
    }

    // Builds the text by alternating a decoded literal with each property value, nineteen times,
    // and ends with one more decoded literal. StringBuilder.append writes a null property as the
    // text null, so an empty summary still produces every segment.
    override fun toString(): String {
        // Each decode call gets its own short key. The keys must stay paired with the properties
        // in this order for every value to be appended after its own label.
        return StringBuilder(StringDecoder.decode("0b0"))
            .append(isBrokerageFeatureEnabled)
            .append(StringDecoder.decode("0bY"))
            .append(isBrokerageFeatureNewlyEnabled)
            .append(StringDecoder.decode("0bo"))
            .append(brokerageLearnAboutLink)
            .append(StringDecoder.decode("0b6"))
            .append(brokerageOpenAccountLink)
            .append(StringDecoder.decode("0bF"))
            .append(isBrokerageFeatureEnabledAtProduct)
            .append(StringDecoder.decode("0b5"))
            .append(isBrokerageAccountEverClosed)
            .append(StringDecoder.decode("0bN"))
            .append(isBrokerageAccountStatus)
            .append(StringDecoder.decode("0bM"))
            .append(brokerageAccountLastFour)
            .append(StringDecoder.decode("0bm"))
            .append(totalBrokerageBalance)
            .append(StringDecoder.decode("0bV"))
            .append(totalBrokerageInvestedBalance)
            .append(StringDecoder.decode("0bi"))
            .append(totalBrokerageCashBalance)
            .append(StringDecoder.decode("0bu"))
            .append(asOfDate)
            .append(StringDecoder.decode("0bB"))
            .append(hsaInvestedBalance)
            .append(StringDecoder.decode("0bn"))
            .append(hsaAvailableBalance)
            .append(StringDecoder.decode("0bp"))
            .append(hsaAccountId)
            .append(StringDecoder.decode("0bP"))
            .append(feeDetails)
            .append(StringDecoder.decode("0by"))
            .append(showBrokerageTab)
            .append(StringDecoder.decode("0b8"))
            .append(isActualCoverageExists)
            .append(StringDecoder.decode("0bk"))
            .append(fundTransferActivityList)
            .append(StringDecoder.decode("0bQ"))
            .toString()
    }
}
