/*
 * Carries one email address, serialized under the JSON key emailAddress.
 */
package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class EmailRequest(
    @SerializedName("emailAddress")
    val emailAddress: String
)
