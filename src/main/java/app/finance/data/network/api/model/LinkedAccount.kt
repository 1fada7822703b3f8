/*
 * Gson JSON model for one linked account.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

/**
 * Only accountId is val; the other three fields can be reassigned after parsing.
 */
data class LinkedAccount(
    @SerializedName("displayName")
    var displayName: String? = null,
    @SerializedName("accountType")
    var accountType: String? = null,
    @SerializedName("subaccountId")
    var subAccountId: String? = null,
    @SerializedName("accountId")
    val accountId: String? = null
)
