/*
 * Same shape as PlaidBavStatus, but keyed on "plaidEnabled"; each flag is null when absent.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

data class PlaidStatus(
    @SerializedName("plaidEnabled") val plaidEnabled: Boolean? = null,
    @SerializedName("newIdvRequired") val newIdvRequired: Boolean? = null,
)
