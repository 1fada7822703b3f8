/*
 * Gson reads two Boolean? flags, so each can be true, false, or null when absent.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

data class PlaidBavStatus(
    @SerializedName("plaidBAVEnabled") val plaidBAVEnabled: Boolean? = null,
    @SerializedName("newIdvRequired") val newIdvRequired: Boolean? = null,
)
