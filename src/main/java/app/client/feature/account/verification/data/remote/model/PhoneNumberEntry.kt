/*
 * Wraps one entered phone number, serialized under the key enteredPhoneNumber.
 */
package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class PhoneNumberEntry(
    @SerializedName("enteredPhoneNumber")
    val enteredPhoneNumber: String
)
