package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

/**
 * One expense (claim) of the member as the expenses API returns it: its ids and status, the
 * provider and pay-to details, the amounts and the payments and images linked to it;
 * isPlaceholder marks an expense shown with placeholder text.
 */
data class InsuranceClaim(
    @SerializedName("claimId") val claimId: String? = null,
    @SerializedName("realClaimId") val realClaimId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("claimDate") val claimDate: String? = null,
    @SerializedName("claimDateString") val claimDateString: String? = null,
    @SerializedName("expenseType") val expenseType: String? = null,
    @SerializedName("patient") val patient: String? = null,
    @SerializedName("payToName") val payToName: String? = null,
    @SerializedName("payToStreet1") val payToStreet1: String? = null,
    @SerializedName("payToStreet2") val payToStreet2: String? = null,
    @SerializedName("payToCity") val payToCity: String? = null,
    @SerializedName("payToState") val payToState: String? = null,
    @SerializedName("payToZip") val payToZip: String? = null,
    @SerializedName("providerName") val providerName: String? = null,
    @SerializedName("providerStreet1") val providerStreet1: String? = null,
    @SerializedName("providerStreet2") val providerStreet2: String? = null,
    @SerializedName("providerCity") val providerCity: String? = null,
    @SerializedName("providerState") val providerState: String? = null,
    @SerializedName("providerZip") val providerZip: String? = null,
    @SerializedName("patientAccountNumber") val patientAccountNumber: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("unpaidAmount") val unpaidAmount: Double? = null,
    @SerializedName("insurancePaid") val insurancePaid: Double? = null,
    @SerializedName("isPrivate") val isPrivate: Boolean = false,
    @SerializedName("source") val source: String? = null,
    @SerializedName("isIntegrated") val isIntegrated: Boolean? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("linkedPayments") val linkedPayments: List<Payment>? = null,
    @SerializedName("linkedImages") val linkedImages: List<ImageAttachment>? = null,
    val isPlaceholder: Boolean = false
)
