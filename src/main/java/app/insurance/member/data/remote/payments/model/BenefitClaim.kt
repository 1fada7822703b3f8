/*
 * Carries one benefit claim, mapped to camelCase JSON keys by Gson: who claims, the benefit type
 * and month, the amount, and the service dates and provider.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a claim can be built with named arguments that
 * set only the fields a request needs.
 */
data class BenefitClaim(
    
    @SerializedName("employeeId") val employeeId: Int? = null,
    @SerializedName("transactionId") val transactionId: String? = null,
    @SerializedName("benefitType") val benefitType: Int? = null,
    @SerializedName("benefitMonth") val benefitMonth: String? = null,
    @SerializedName("claimAmount") val claimAmount: Double? = null,
    @SerializedName("useBalanceToPayForNextOrder") val useBalanceToPayForNextOrder: Boolean? = null,
    @SerializedName("serviceStartDate") val serviceStartDate: String? = null,
    @SerializedName("serviceEndDate") val serviceEndDate: String? = null,
    @SerializedName("serviceProviderName") val serviceProviderName: String? = null,
    @SerializedName("username") val username: String? = null
    
)
