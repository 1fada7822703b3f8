/*
 * Wraps the list of FileAttachment entries found under the JSON key DisclosureDetails, and
 * toString places that list's text between two decoded label pieces.
 */
package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder

data class DisclosureDetailsList (
    @SerializedName(value = "DisclosureDetails") val disclosureDetails: List<FileAttachment>? = null,
) {
    // Field labels are kept encoded and decoded at runtime.
    override fun toString(): String {
        val disclosureDetails1 = disclosureDetails;
        // A null list prints as null, while a non-null one shows its elements' own text inside
        // brackets.
        val result = StringDecoder.decode("0OD") + disclosureDetails1 + StringDecoder.decode("0OI")
        return result
    }
}
