package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * Email notification preference settings.
 *
 * @property newClaimReceivedEmail Notify when a new claim is received
 * @property claimOrReimbursementPaidEmail Notify when a claim or reimbursement is paid
 * @property contributionReceivedEmail Notify when a contribution is received
 * @property investmentActivityEmail Notify about investment activity
 */
data class NotificationPreferences(
    @SerializedName("NewClaimReceivedEmail")        val newClaimReceivedEmail: Boolean,
    @SerializedName("ClaimOrReimbursementPaidEmail") val claimOrReimbursementPaidEmail: Boolean,
    @SerializedName("ContributionReceivedEmail")    val contributionReceivedEmail: Boolean,
    @SerializedName("InvestmentActivityEmail")      val investmentActivityEmail: Boolean
)
