/*
 * Holds one expense claim as Gson reads it from JSON, with each property bound to its PascalCase
 * key through @SerializedName. The class has no logic: amounts, dates and the separate month, day
 * and year arrive as strings and stay unparsed, so callers must convert them.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

import app.main.AccountTypes

/**
 * Every parameter is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null. Because every parameter has a default, Kotlin also emits a no-argument
 * constructor on the JVM. The accountTypes list may be null and may hold null entries.
 */
data class ExpenseClaim(
    @SerializedName("AccountTypes")
    val accountTypes: List<AccountTypes.AccountType?>? = null,
    @SerializedName("Amount")
    val amount: String? = null,
    @SerializedName("CanLinkToImage")
    val canLinkToImage: Boolean? = null,
    @SerializedName("CanLinkToPayment")
    val canLinkToPayment: Boolean? = null,
    @SerializedName("ClaimAge")
    val claimAge: Long? = null,
    @SerializedName("ClaimDate")
    val claimDate: String? = null,
    @SerializedName("ClaimId")
    val claimId: String? = null,
    @SerializedName("ClaimStatus")
    val claimStatus: String? = null,
    @SerializedName("ExpenseType")
    val expenseType: String? = null,
    @SerializedName("HasLinkedImages")
    val hasLinkedImages: Boolean? = null,
    @SerializedName("HasLinkedPayments")
    val hasLinkedPayments: Boolean? = null,
    @SerializedName("IsIntegrated")
    val isIntegrated: Boolean? = null,
    @SerializedName("PatientName")
    val patientName: String? = null,
    @SerializedName("Private")
    val `private`: Boolean? = null,
    @SerializedName("Provider")
    val provider: String? = null,
    @SerializedName("RealClaimId")
    val realClaimId: String? = null,
    @SerializedName("Source")
    val source: String? = null,
    @SerializedName("Status")
    val status: String? = null,
    @SerializedName("UnpaidAmount")
    val unpaidAmount: String? = null,
    @SerializedName("OptionsVisible")
    val optionsVisible: Boolean? = null,
    @SerializedName("SelectedVisible")
    val selectedVisible: Boolean? = null,
    @SerializedName("ExpenseMonth")
    val expenseMonth: String? = null,
    @SerializedName("ExpenseDay")
    val expenseDay: String? = null,
    @SerializedName("ExpenseYear")
    val expenseYear: String? = null
)
