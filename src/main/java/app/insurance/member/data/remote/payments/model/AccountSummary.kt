/*
 * Holds a member's plan account summary, read by Gson from a JSON object with capitalised keys; it
 * covers the plan, the balance and the ordering and enrollment deadlines.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Only the enrollment cut-off, benefit month and days left to enroll are nullable, so readers must
 * handle those being absent.
 */
data class AccountSummary(
    
    @SerializedName("PlanType") val planType: String,
    @SerializedName("ClientType") val clientType: String,
    @SerializedName("PlanName") val planName: String,
    @SerializedName("OverallAccountBalance") val overallAccountBalance: Double,
    @SerializedName("DaysRemainingForOrder") val daysRemainingForOrder: Int,
    @SerializedName("OrderCutOffDate") val orderCutOffDate: String,
    @SerializedName("EnrollCutOffDate") val enrollCutOffDate: String?,
    @SerializedName("BenefitMonth") val benefitMonth: String?,
    @SerializedName("DaysRemainingForEnroll") val daysRemainingForEnroll: Int?
)
