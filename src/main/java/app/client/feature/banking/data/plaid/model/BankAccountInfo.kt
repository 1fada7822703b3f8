/*
 * Holds one bank account record as Gson maps it to and from JSON. Each property is bound to a
 * fixed key by @SerializedName, so renaming a Kotlin property leaves the wire format unchanged,
 * but editing a key string breaks the mapping.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON leave their property null. Key matching is case-sensitive: "isDefault" is
 * lower camel case, while every other key starts with a capital letter.
 */
data class BankAccountInfo(
    @SerializedName("PaymentAuthorizationId") val paymentAuthorizationId: String? = null,
    @SerializedName("MemberId") val memberId: String? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("AccountNumber") val accountNumber: String? = null,
    @SerializedName("Institution") val institution: String? = null,
    @SerializedName("AchRoutingNumber") val achRoutingNumber: String? = null,
    @SerializedName("AchAccountNumber") val achAccountNumber: String? = null,
    @SerializedName("AchAccountType") val achAccountType: String? = null,
    @SerializedName("InstitutionName") val institutionName: String? = null,
    @SerializedName("AccountPurpose") val accountPurpose: Int? = null,
    @SerializedName("isDefault") val isDefault: Boolean? = null,
    @SerializedName("MaskedAccountNumber") val maskedAccountNumber: String? = null,
    @SerializedName("AccountType") val accountType: Int? = null,
    @SerializedName("State") val state: String? = null,
    @SerializedName("VerifyAchRoutingNumber") val verifyAchRoutingNumber: String? = null,
    @SerializedName("VerifyAchAccountNumber") val verifyAchAccountNumber: String? = null,
    @SerializedName("CanBeUsedForReimbursements") val canBeUsedForReimbursements: Boolean? = null,
    @SerializedName("MaskedSavingsAccountNumber") val maskedSavingsAccountNumber: String? = null

)
