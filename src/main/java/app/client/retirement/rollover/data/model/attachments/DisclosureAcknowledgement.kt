/*
 * Carries one disclosure's name, file identifier and acknowledgement flag under the JSON keys in
 * its annotations, and renders them as text by joining decoded label pieces with each value.
 */
package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder

data class DisclosureAcknowledgement (
    @SerializedName(value = "disclosureName") val disclosureName: String? = null,
    @SerializedName(value = "fileID") val fileID: String? = null,
    @SerializedName(value = "isAcknowledged") val isAcknowledged: Boolean = false,
) {
    // Field labels are kept encoded and decoded at runtime.
    override fun toString(): String {
        val disclosureName1 = disclosureName;
        val fileID1 = fileID;
        val isAcknowledged1 = isAcknowledged;
        // A null name or fileID shows up as the text null, since Kotlin string concatenation turns
        // a null operand into that word.
        val result = StringDecoder.decode("0O0") + disclosureName1 + StringDecoder.decode("0OY") + fileID1 +
                StringDecoder.decode("0Oo") + isAcknowledged1 + StringDecoder.decode("0O6")
        return result
    }
}
