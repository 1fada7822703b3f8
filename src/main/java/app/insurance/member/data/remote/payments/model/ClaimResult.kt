/*
 * Gson model for one claim returned by the remote service, mapping capitalized JSON keys to
 * camelCase properties; dates stay raw strings and payments nest as Payment objects.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Only isSuccess is non-nullable, so if Gson finds no "IsSuccess" key it reads as false; every
 * other field, payments included, needs a null check, and benefitType comes from the "Benefit"
 * key.
 */
data class ClaimResult(
    @SerializedName("AmountRequested")
    val amountRequested: Double?,
    @SerializedName("Benefit")
    val benefitType: String?,
    @SerializedName("BenefitMonth")
    val benefitMonth: String?,
    @SerializedName("ClaimFormId")
    val claimFormId: String?,
    @SerializedName("ClaimInstructionId")
    val claimInstructionId: String?,
    @SerializedName("DateProcessed")
    val dateProcessed: String?,
    @SerializedName("DateReceived")
    val dateReceived: String?,
    @SerializedName("DenialReason")
    val denialReason: String?,
    @SerializedName("ErrorMessage")
    val errorMessage: String?,
    @SerializedName("ImageReferenceNumber")
    val imageReferenceNumber: String?,
    @SerializedName("IsSuccess")
    val isSuccess: Boolean,
    @SerializedName("PaymentList")
    val payments: List<Payment>?,
    @SerializedName("Provider")
    val provider: String?,
    @SerializedName("Reference")
    val reference: String?,
    @SerializedName("ServiceDate")
    val serviceDate: String?,
    @SerializedName("Status")
    val status: String?,
    @SerializedName("StatusDate")
    val statusDate: String?,
    @SerializedName("Type")
    val type: String?,
    @SerializedName("TransactionId")
    val transactionId: String?
)
