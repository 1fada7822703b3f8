/*
 * Holds one account's details as parsed by Gson, with each property bound to the capitalized JSON
 * key in its annotation.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a missing key stays null; the balance is kept as text.
 */
data class AccountDetails(
    @SerializedName("Label") val label: String? = null,
    @SerializedName("ReplaceWithTsysBalance") val replaceWithTsysBalance: Boolean? = null,
    @SerializedName("Balance") val balance: String? = null,
    @SerializedName("Url") val url: String? = null,
    @SerializedName("TsysAccountId") val tsysAccountId: String? = null,
    @SerializedName("Type") val type: String? = null,
    @SerializedName("ParsedTypeName") val parsedTypeName: String? = null,
    @SerializedName("AsyncKey") val asyncKey: String? = null,
    @SerializedName("InvestmentMessage") val investmentMessage: String? = null,
)
