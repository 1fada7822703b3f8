/*
 * Bundles email, primary phone and an optional US-phone flag into one update.
 */
package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class UserContactUpdate(
    @SerializedName("userEmail")
    val userEmail: String,
    @SerializedName("userPrimaryPhone")
    val userPrimaryPhone: String,
    @SerializedName("updatedHasUsPhoneNumber")
    val updatedHasUsPhoneNumber: Boolean?
)
