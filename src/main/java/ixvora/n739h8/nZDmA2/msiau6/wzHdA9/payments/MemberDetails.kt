/*
 * Holds a member's profile as parsed by Gson from JSON. It nests HsaAccount, Dependent and
 * PostalAddress objects, so one parse fills the whole tree. Each key is matched in either
 * capitalized or camel-case form.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so an absent key gives null rather than an empty list or zero.
 * Callers must null-check fields such as availableToSpend, accounts and dependents before using
 * them.
 */
data class MemberDetails(
    @SerializedName(value = "AdditionalAvailable", alternate = ["additionalAvailable"])
    val additionalAvailable: Boolean? = null,
    @SerializedName(value = "AvailableToSpend", alternate = ["availableToSpend"])
    val availableToSpend: Double? = null,
    @SerializedName(value = "MemberId", alternate = ["memberId"])
    val memberId: Int? = null,
    @SerializedName(value = "Name", alternate = ["name"])
    val name: String? = null,
    @SerializedName(value = "ContactPhoneNumber", alternate = ["contactPhoneNumber"])
    val contactPhoneNumber: String? = null,
    @SerializedName(value = "ContactUrl", alternate = ["contactUrl"])
    val contactUrl: String? = null,
    @SerializedName(value = "Accounts", alternate = ["accounts"])
    val accounts: List<HsaAccount>? = null,
    @SerializedName(value = "Dependents", alternate = ["dependents"])
    val dependents: List<Dependent>? = null,
    @SerializedName(value = "MemberAddress", alternate = ["memberAddress"])
    val memberAddress: PostalAddress? = null,
    @SerializedName(value = "IsFrozen", alternate = ["isFrozen"])
    val isFrozen: Boolean? = null,
    @SerializedName(value = "FreezeReason", alternate = ["freezeReason"])
    val freezeReason: String? = null,
)
