/*
 * Holds an optional email address and phone number that Gson maps from the EmailAddress and
 * PhoneNumber JSON keys.
 */
package app.client.data.network.model.account

import com.google.gson.annotations.SerializedName

class ContactInfoDetails(

    @SerializedName("EmailAddress")
    var emailAddress: String? = null,

    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null
)
