/*
 * Carries up to four nullable phone numbers that Gson maps from JSON keys through the serialized
 * names.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class PhoneNumbers(
    @SerializedName("contactPhone") val contactPhone: String? = null,
    @SerializedName("contactPhoneWork") val contactPhoneWork: String? = null,
    @SerializedName("contact_PhoneMobile") val contactPhoneMobile: String? = null,
    @SerializedName("cellPhone") val cellPhone: String? = null
){
    override fun toString(): String {
        // The four values print in declaration order, each placed between decoded fragments.
        return "${StringDecoder.decode("0E00")}$contactPhone${StringDecoder.decode("0E0Y")}${contactPhoneWork}${StringDecoder.decode("0E0o")}${contactPhoneMobile}${StringDecoder.decode("0E06")}${cellPhone}${StringDecoder.decode("0E0F")}"
    }
}
