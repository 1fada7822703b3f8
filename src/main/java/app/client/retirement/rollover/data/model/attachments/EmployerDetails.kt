/*
 * Records whether the employer is a government body and an agency name, both mapped to JSON keys,
 * and prints them between decoded label pieces.
 */
package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder

data class EmployerDetails (
    @SerializedName(value = "isGovernmentEmployee") val isGovernmentEmployee: Boolean = false,
    @SerializedName(value = "governmentAgencyName") val governmentAgencyName: String? = null,
) {
    // Field labels are kept encoded and decoded at runtime.
    override fun toString(): String {
        val isGovernmentEmployee1 = isGovernmentEmployee;
        val governmentAgencyName1 = governmentAgencyName;
        // The Boolean prints as true or false, and a null agency name prints as null.
        val result = StringDecoder.decode("0Oc") + isGovernmentEmployee1 + StringDecoder.decode("0OT") +
                governmentAgencyName1 + StringDecoder.decode("0OG")
        return result
    }
}
