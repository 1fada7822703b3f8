package com.example.app.data.payments.response

import com.app.data.remote.api.model.InsuranceClaim
import com.google.gson.annotations.SerializedName

/**
 * A payment from the member's account as the payments API sends and takes it when it is listed,
 * submitted or linked to an expense. A submitted item also names the expense it pays, the paying
 * account, the amount and the payee (the reimbursement review's ExpenseMapper fills these).
 */
data class PaymentItemDto(
    @SerializedName("paymentId") val paymentId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("paymentDate") val paymentDate: String? = null,
    @SerializedName("paymentAmount") val paymentAmount: Double? = null,
    @SerializedName("dateCreatedPayment") val dateCreatedPayment: String? = null,
    @SerializedName("paymentDescription") val paymentDescription: String? = null,
    @SerializedName("providerAccountNumber") val providerAccountNumber: String? = null,
    @SerializedName("accountHolderName") val accountHolderName: String? = null,
    @SerializedName("accountHolderStreet1") val accountHolderStreet1: String? = null,
    @SerializedName("accountHolderStreet2") val accountHolderStreet2: String? = null,
    @SerializedName("accountHolderCity") val accountHolderCity: String? = null,
    @SerializedName("accountHolderState") val accountHolderState: String? = null,
    @SerializedName("accountHolderZip") val accountHolderZip: String? = null,
    @SerializedName("accountTypeCode") val accountTypeCode: Int? = null,
    @SerializedName("accountType") val accountType: String? = null,
    @SerializedName("expenseDetails") val expenseDetails: InsuranceClaim? = null,
    @SerializedName("isReimbursement") val isReimbursement: Boolean = false,
    @SerializedName("paymentAuthId") val paymentAuthId: String? = null,
    @SerializedName("accountId") val accountId: String? = null,
)
