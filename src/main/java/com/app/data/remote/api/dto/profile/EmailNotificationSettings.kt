/*
 * Carries four email notification flags read from JSON by Gson; a missing key stays null, which is
 * distinct from an explicit false.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class EmailNotificationSettings(
    @SerializedName("ClaimOrReimbursementPaidEmail")
    val claimOrReimbursementPaidEmail: Boolean? = null,
    @SerializedName("ContributionReceivedEmail")
    val contributionReceivedEmail: Boolean? = null,
    @SerializedName("NewClaimReceivedEmail")
    val newClaimReceivedEmail: Boolean? = null,
    @SerializedName("InvestmentActivityEmail")
    val investmentActivityEmail: Boolean? = null
)
