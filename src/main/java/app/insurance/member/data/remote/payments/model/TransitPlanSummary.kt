/*
 * Describes a member's transit and parking plan as Gson reads it from JSON. It holds the plan's
 * names, the order and enrollment deadlines, and the last digits of the commuter card. The card
 * balance is split into pretax transit, pretax parking and post-tax parts. It also holds the
 * account balance, unclaimed PMB balance, credits, estimated savings and the employer subsidy.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Only enrollCutOffDate and daysRemainingForEnroll are nullable, and both cut-off dates stay as
 * unparsed strings beside their day counts.
 */
data class TransitPlanSummary(
    @SerializedName("PlanType")
    val planType: String,
    @SerializedName("ClientType")
    val clientType: String,
    @SerializedName("PlanName")
    val planName: String,
    @SerializedName("DaysRemainingForOrder")
    val daysRemainingForOrder: Int,
    @SerializedName("OrderCutOffDate")
    val orderCutOffDate: String,
    @SerializedName("Last4DigitsOfCardNumber")
    val last4DigitsOfCardNumber: String,
    @SerializedName("HasCommuterCard")
    val hasCommuterCard: Boolean,
    @SerializedName("CardBalance")
    val cardBalance: Double,
    @SerializedName("CardTransitPretaxBalance")
    val cardTransitPretaxBalance: Double,
    @SerializedName("CardParkingPretaxBalance")
    val cardParkingPretaxBalance: Double,
    @SerializedName("CardPostTaxBalance")
    val cardPostTaxBalance: Double,
    @SerializedName("AccountBalance")
    val accountBalance: Double,
    @SerializedName("UnclaimedPmbBalance")
    val unclaimedPmbBalance: Double,
    @SerializedName("IsPmbEnabled")
    val isPmbEnabled: Boolean,
    @SerializedName("Credits")
    val credits: Double,
    @SerializedName("EstimatedSavingsYTD")
    val estimatedSavingsYTD: Double,
    @SerializedName("IsSubsidyOffered")
    val isSubsidyOffered: Boolean,
    @SerializedName("SubsidyAmountFromEmployer")
    val subsidyAmountFromEmployer: Double,
    @SerializedName("EnrollCutOffDate")
    val enrollCutOffDate: String?,
    @SerializedName("DaysRemainingForEnroll")
    val daysRemainingForEnroll: Int?
)
