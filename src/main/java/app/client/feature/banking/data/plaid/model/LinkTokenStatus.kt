/*
 * Gson fills the plaidBAVEnabled flag and the link token, and either is null when its key is
 * missing.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

data class LinkTokenStatus(
    @SerializedName("plaidBAVEnabled") val plaidBAVEnabled: Boolean? = null,
    @SerializedName("linkToken") val linkToken: String? = null,
)
