/*
 * Holds one payment transaction as Gson deserializes it from JSON, with each key named by its
 * @SerializedName annotation. Every field is nullable and defaults to null, so a key missing from
 * the payload leaves its field null instead of failing. Two helpers build display text from these
 * fields: one formats the effective date, the other joins the payee street and state. Both use
 * strings decoded at call time through StringDecoder.
 */
package com.fenrolor.mobile.data.model.transactions

import com.app.data.remote.api.model.InsuranceClaim
import app.main.core.data.remote.library.LibraryItem
import app.format.DateFormatHelper
import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * Gson matches JSON keys by the SerializedName values, not by the Kotlin names. For example, the
 * "NewClaim" key fills expenseDetails, and "merchantCode" is matched with its own lowercase
 * casing.
 */
data class TransactionDetails(
    @SerializedName("PaymentId")
    val paymentId: String? = null,
    @SerializedName("Amount")
    val amount: Double? = null,
    @SerializedName("AmountCurrency")
    val amountCurrency: String? = null,
    @SerializedName("PaymentDate")
    val paymentDate: String? = null,
    @SerializedName("PaymentDateShort")
    val paymentDateShort: String? = null,
    @SerializedName("Status")
    val status: String? = null,
    @SerializedName("Description")
    val description: String? = null,
    @SerializedName("Account")
    val account: String? = null,
    @SerializedName("PayeeName")
    val payeeName: String? = null,
    @SerializedName("PayeeStreet1")
    val payeeStreet1: String? = null,
    @SerializedName("PayeeStreet2")
    val payeeStreet2: String? = null,
    @SerializedName("PayeeCity")
    val payeeCity: String? = null,
    @SerializedName("PayeeState")
    val payeeState: String? = null,
    @SerializedName("PayeeZip")
    val payeeZip: String? = null,
    @SerializedName("Type")
    val type: Int? = null,
    @SerializedName("LinkedToDocument")
    val linkedToDocument: Boolean? = null,
    @SerializedName("LinkedToClaim")
    val linkedToClaim: Boolean? = null,
    @SerializedName("AccountType")
    val accountType: Int? = null,
    @SerializedName("PaymentType")
    val paymentType: String? = null,
    @SerializedName("CardHolder")
    val cardHolder: String? = null,
    @SerializedName("CardSettlementDate")
    val cardSettlementDate: String? = null,
    @SerializedName("LinkedClaims")
    val linkedClaims: List<String>? = null,
    @SerializedName("ActualClaims")
    val actualClaims: List<String>? = null,
    @SerializedName("LinkedDocuments")
    val linkedDocuments: List<LibraryItem>? = null,
    @SerializedName("IsCheckCashed")
    val isCheckCashed: Boolean? = null,
    @SerializedName("DateCashed")
    val dateCashed: String? = null,
    @SerializedName("Effective")
    val effective: String? = null,
    @SerializedName("CashedShort")
    val cashedShort: String? = null,
    @SerializedName("EffectiveShort")
    val effectiveShort: String? = null,
    @SerializedName("ScheduledItemId")
    val scheduledItemId: String? = null,
    @SerializedName("PaidInLast30Days")
    val paidInLast30Days: Boolean? = null,
    @SerializedName("PaidInLast90Days")
    val paidInLast90Days: Boolean? = null,
    @SerializedName("PaidInLast6Months")
    val paidInLast6Months: Boolean? = null,
    @SerializedName("NewClaim")
    val expenseDetails: InsuranceClaim? = null,

    @SerializedName("IsReimbursement")
    val isReimbursement: Boolean? = null,
    @SerializedName("PaymentAuthorizationId")
    val paymentAuthorizationId: String? = null,
    @SerializedName("ReimbursementAccountId")
    val reimbursementAccountId: String? = null,
    @SerializedName("NewLinkedDocumentation")
    val newLinkedDocumentation: String? = null,
    @SerializedName("DenialCode")
    val denialCode: String? = null,
    @SerializedName("DenialDescription")
    val denialDescription: String? = null,
    @SerializedName("CurrentPaymentStatus")
    val currentPaymentStatus: String? = null,

    @SerializedName("IsRADebitCardPayment")
    val isRADebitCardPayment: Boolean? = null,
    @SerializedName("IsExcludingUnauthorizedClaims")
    val isExcludingUnauthorizedClaims: Boolean? = null,
    @SerializedName("merchantCode")
    val merchantCode: String? = null
) {
    // Returns whatever DateFormatHelper.getDateWithFormat gives back for the effective string and
    // a decoded pattern. When effective equals the decoded "0XY" value, takeIf turns it into null,
    // so that value never reaches the helper as a date.
    fun getFormattedDateAndTime(): String? {
        return DateFormatHelper.getDateWithFormat(
            effective.takeIf { it != StringDecoder.decode("0XY") },
            StringDecoder.decode("0Xo")
        )
    }

    // The result is never null, because each of the two parts falls back on its own. The street
    // and state are each null-checked separately, so a missing street does not drop the state, and
    // the reverse also holds.
    fun getAddressLine(): String {
        // The ?. call appends the separator only when the field is present; otherwise the "0X6"
        // fallback is used. Tracing street "Main", state null: "Main" plus the "0XF" separator,
        // then the "0X6" fallback.
        return (payeeStreet1?.plus(StringDecoder.decode("0XF")) ?: StringDecoder.decode("0X6")) +
            (payeeState?.plus(StringDecoder.decode("0X5")) ?: StringDecoder.decode("0X6"))
    }
}
