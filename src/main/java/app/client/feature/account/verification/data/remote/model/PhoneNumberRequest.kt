/*
 * Same single field and JSON key as PhoneNumberEntry, under another type.
 */
package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class PhoneNumberRequest(
    @SerializedName("enteredPhoneNumber")
    val enteredPhoneNumber: String
)
