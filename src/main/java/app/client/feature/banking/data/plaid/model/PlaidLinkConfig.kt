package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

/**
 * Configuration for Plaid Link flow
 */
data class PlaidLinkConfig(
    @SerializedName("plaidEnabled")
    val plaidEnabled: Boolean? = null,

    @SerializedName("newIdvRequired")
    val newIdvRequired: Boolean? = null,

    @SerializedName("linkToken")
    val linkToken: String? = null,
)
