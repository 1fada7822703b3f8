/*
 * Gson maps the JSON keys "name" and "institution_Id" onto nullable strings, which stay null when
 * a key is absent.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

data class Institution(
    @SerializedName("name") val name: String? = null,
    @SerializedName("institution_Id") val institutionId: String? = null,
)
