/*
 * Holds a member's investment settings as Gson reads or writes them in JSON, with each property
 * bound to a fixed key through @SerializedName. It carries fee caps and rates, fund lineup flags,
 * trial dates kept as raw strings, balances and enrollment state, and has no logic of its own.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

data class InvestmentSettings(
    @SerializedName("adminFeeCap")
    val adminFeeCap: Double? = null,
    @SerializedName("advisorFeeCap")
    val advisorFeeCap: Double? = null,
    @SerializedName("advisorServiceLevel")
    val advisorServiceLevel: String? = null,
    @SerializedName("allowAutoPilot")
    val allowAutoPilot: Boolean? = null,
    @SerializedName("allowGps")
    val allowGps: Boolean? = null,
    @SerializedName("amountAvailableToInvest")
    val amountAvailableToInvest: Double? = null,
    @SerializedName("autoPilotDefaultFee")
    val autoPilotDefaultFee: Double? = null,
    @SerializedName("autoPilotFee")
    val autoPilotFee: Double? = null,
    @SerializedName("freeTrialEndDate")
    val freeTrialEndDate: String? = null,
    @SerializedName("freeTrialStartDate")
    val freeTrialStartDate: String? = null,
    @SerializedName("funds")
    val funds: List<Fund>? = null,
    @SerializedName("gpsDefaultFee")
    val gpsDefaultFee: Double? = null,
    @SerializedName("gpsFee")
    val gpsFee: Double? = null,
    @SerializedName("hasFundConversion")
    val hasFundConversion: Boolean? = null,
    @SerializedName("hasInvestorChoiceFund")
    val hasInvestorChoiceFund: Boolean? = null,
    @SerializedName("hasNewFundLineupAvailable")
    val hasNewFundLineupAvailable: Boolean? = null,
    @SerializedName("hasNonPremiumFund")
    val hasNonPremiumFund: Boolean? = null,
    @SerializedName("hasPremiumFund")
    val hasPremiumFund: Boolean? = null,
    @SerializedName("hasScheduledFundMigration")
    val hasScheduledFundMigration: Boolean? = null,
    @SerializedName("investedMinimumBalanceForMember")
    val investedMinimumBalanceForMember: Double? = null,
    @SerializedName("investmentAccountId")
    val investmentAccountId: String? = null,
    @SerializedName("investmentAdminFee")
    val investmentAdminFee: Double? = null,
    @SerializedName("investmentAdminFlatFee")
    val investmentAdminFlatFee: Double? = null,
    @SerializedName("investmentSourceBalance")
    val investmentSourceBalance: Double? = null,
    @SerializedName("isFreePortfolio")
    val isFreePortfolio: Boolean? = null,
    @SerializedName("isThresholdEnabled")
    val isThresholdEnabled: Boolean? = null,
    @SerializedName("minimumThresholdAmount")
    val minimumThresholdAmount: Double? = null,
    @SerializedName("newFundsInLineupCount")
    val newFundsInLineupCount: Int? = null,
    @SerializedName("adminFeeEmployerPaid")
    val adminFeeEmployerPaid: Boolean? = null,
    @SerializedName("advisorFeeEmployerPaid")
    val advisorFeeEmployerPaid: Boolean? = null,
    @SerializedName("hasEnrolled")
    val hasEnrolled: Boolean? = null,
    @SerializedName("hasInvested")
    val hasInvested: Boolean? = null,
    val newFundLineupAlreadyDisplayed: Boolean = false
)
