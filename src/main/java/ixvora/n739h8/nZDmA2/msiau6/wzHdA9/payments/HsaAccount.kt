/*
 * Holds one account record that Gson reads from and writes to JSON. Every JSON-backed property is
 * nullable and defaults to null, so a missing key leaves null rather than failing. Three
 * properties are transient and are set in code after decoding.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName
import kotlin.jvm.Transient

/**
 * Each SerializedName reads either the PascalCase key or its camelCase alternate, but always
 * writes the PascalCase one. Because every constructor parameter has a default, Kotlin emits a
 * no-argument constructor that Gson can use, so transient fields keep false or null. A missing
 * "eligibleExpenses" key keeps the empty list. That property has no SerializedName, so it maps
 * only to the key "eligibleExpenses".
 */
data class HsaAccount(
    @SerializedName("AccountId", alternate = ["accountId"])
    val accountId: String? = null,
    @SerializedName("Type", alternate = ["type"])
    val type: String? = null,
    @SerializedName("Balance", alternate = ["balance"])
    val balance: Double? = null,
    @SerializedName("BalanceCurrency", alternate = ["balanceCurrency"])
    val balanceCurrency: String? = null,
    @SerializedName("IsClosed", alternate = ["isClosed"])
    val isClosed: Boolean? = null,
    @SerializedName("PlanYear", alternate = ["planYear"])
    val planYear: Int? = null,
    @SerializedName("EligibleExpenseTypes", alternate = ["eligibleExpenseTypes"])
    val eligibleExpenseTypes: Map<String, String>? = null,
    @SerializedName("PlanDescription", alternate = ["planDescription"])
    val planDescription: String? = null,
    @SerializedName("RemoveBasedOnPlanOrder", alternate = ["removeBasedOnPlanOrder"])
    val removeBasedOnPlanOrder: Boolean? = null,
    @SerializedName("Name", alternate = ["name"])
    val name: String? = null,
    @SerializedName("DisplayName", alternate = ["displayName"])
    val displayName: String? = null,
    @SerializedName("Url", alternate = ["url"])
    val url: String? = null,
    @SerializedName("ReimbursementOrPaidAmount", alternate = ["reimbursementOrPaidAmount"])
    val reimbursementOrPaidAmount: Double? = null,
    @SerializedName("ReimbursementOrPaidTotal", alternate = ["reimbursementOrPaidTotal"])
    val reimbursementOrPaidTotal: Double? = null,
    @SerializedName("RemainingBalance", alternate = ["remainingBalance"])
    val remainingBalance: Double? = null,
    @SerializedName("IsOverDrafted", alternate = ["isOverDrafted"])
    val isOverDrafted: Boolean? = null,
    @SerializedName("AccountType", alternate = ["accountType"])
    val accountType: Int? = null,
    @SerializedName("AccountName", alternate = ["accountName"])
    val accountName: String? = null,
    /** Transient fields are not read from or written to JSON */
    @Transient
    val isPrimaryAccount: Boolean = false,
    @Transient
    var spendDown: AccountSpendDownPeriod? = null,
    val eligibleExpenses: List<String> = emptyList(),
    @Transient
    var carryOverInfo: CarryoverBalance? = null,
)
