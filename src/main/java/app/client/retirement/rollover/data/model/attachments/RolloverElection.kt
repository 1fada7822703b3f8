/*
 * Collects a rollover choice made of an amount to keep, a service level, allocation and
 * market-reaction settings, employer details, disclosure acknowledgements and agreement details,
 * each mapped to its JSON key. toString chains decoded label pieces with every field, so nested
 * objects contribute their own toString output, including EmployerDetails and each
 * DisclosureAcknowledgement in the list.
 */
package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder

data class RolloverElection (
    @SerializedName(value = "keepAmount") val keepAmount: Double? = null,
    @SerializedName(value = "serviceLevel") val serviceLevel: String? = null,
    @SerializedName(value = "allocationChoice") val allocationChoice: RiskAllocationSetting? = null,
    @SerializedName(value = "marketReactionChoice") val marketReactionChoice: ValueWrapper? = null,
    @SerializedName(value = "employerDetails") val employerDetails: EmployerDetails? = null,
    @SerializedName(value = "disclosureAcknowledgementDetails") val disclosureAcknowledgementDetails: List<DisclosureAcknowledgement>? = null,
    @SerializedName(value = "agreementDetails") val agreementDetails: InvestmentAgreement? = null,
) {
    // Field labels are kept encoded and decoded at runtime.
    override fun toString(): String {
        // All seven properties are read into locals first, and the result is assembled from them
        // in declaration order.
        val keepAmount1 = keepAmount;
        val serviceLevel1 = serviceLevel;
        val allocationChoice1 = allocationChoice;
        val marketReactionChoice1 = marketReactionChoice;
        val employerDetails1 = employerDetails;
        val disclosureAcknowledgementDetails1 = disclosureAcknowledgementDetails;
        val agreementDetails1 = agreementDetails;
        val result = StringDecoder.decode("0OO") + keepAmount1 + StringDecoder.decode("0Ob") + serviceLevel1 +
                StringDecoder.decode("0OU") + allocationChoice1 + StringDecoder.decode("0OA") +
                marketReactionChoice1 + StringDecoder.decode("0OL") + employerDetails1 +
                StringDecoder.decode("0OX") + disclosureAcknowledgementDetails1 + StringDecoder.decode("0O1") +
                agreementDetails1 + StringDecoder.decode("0O9")
        return result
    }
}
