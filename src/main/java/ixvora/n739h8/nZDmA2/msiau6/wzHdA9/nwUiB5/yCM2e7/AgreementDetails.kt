/*
 * Holds one agreement record that Gson maps to and from JSON. Every property is nullable and
 * defaults to null, so a key missing from the JSON leaves its property null. The SerializedName
 * keys fix the wire names, including agreementID with a capital D for the Kotlin property
 * agreementId. equals, hashCode and toString replace the generated data-class versions but walk
 * the same eleven properties in the same order, so a new property must be added to all three, or
 * equal objects could hash differently or print incompletely.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * The no-argument form AgreementDetails() yields an instance with all eleven properties null,
 * which hashes to 0.
 */
data class AgreementDetails (
    @SerializedName("agreementID")
    val agreementId: String? = null,
    @SerializedName("agreementType")
    val agreementType: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("summary")
    val summary: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("confirmationRequired")
    val confirmationRequired: Boolean? = null,
    @SerializedName("confirmationLabel")
    val confirmationLabel: String? = null,
    @SerializedName("dateAgreed")
    val dateAgreed: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("agreementState")
    val agreementState: String? = null,
    @SerializedName("dateTerminated")
    val dateTerminated: String? = null
) {

    /**
     * Returns true for the same reference and false for null or any object that is not an
     * AgreementDetails. Otherwise it returns true only if ObjectEquality.isEqual accepts every
     * property pair, and it stops at the first pair it rejects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementDetails) return false

        if (!ObjectEquality.isEqual(agreementId, other.agreementId)) return false
        if (!ObjectEquality.isEqual(agreementType, other.agreementType)) return false
        if (!ObjectEquality.isEqual(title, other.title)) return false
        if (!ObjectEquality.isEqual(summary, other.summary)) return false
        if (!ObjectEquality.isEqual(text, other.text)) return false
        if (!ObjectEquality.isEqual(confirmationRequired, other.confirmationRequired)) return false
        if (!ObjectEquality.isEqual(confirmationLabel, other.confirmationLabel)) return false
        if (!ObjectEquality.isEqual(dateAgreed, other.dateAgreed)) return false
        if (!ObjectEquality.isEqual(version, other.version)) return false
        if (!ObjectEquality.isEqual(agreementState, other.agreementState)) return false
        if (!ObjectEquality.isEqual(dateTerminated, other.dateTerminated)) return false

        return true
    }

    /**
     * Folds the properties in declaration order as result = 31 * result + h, where a null property
     * adds 0 and Int overflow wraps. For example, dateTerminated "a" (hash 97) with all else null
     * gives 97, while agreementState "a" alone gives 97 * 31 = 3007, because the last property is
     * multiplied by 31 one time fewer.
     */
    override fun hashCode(): Int {
        var result = agreementId?.hashCode() ?: 0
        result = 31 * result + (agreementType?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        // A Boolean adds its own hashCode, so true and false give different values, while null
        // still adds 0.
        result = 31 * result + (confirmationRequired?.hashCode() ?: 0)
        result = 31 * result + (confirmationLabel?.hashCode() ?: 0)
        result = 31 * result + (dateAgreed?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (agreementState?.hashCode() ?: 0)
        result = 31 * result + (dateTerminated?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds the text by alternating pieces returned by StringDecoder.decode with each property in
     * declaration order, with one piece before the first property and one after the last.
     * StringBuilder.append writes a null property as the text null.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("09W"))
                .append(agreementId)
                .append(StringDecoder.decode("09x"))
                .append(agreementType)
                .append(StringDecoder.decode("09O"))
                .append(title)
                .append(StringDecoder.decode("09b"))
                .append(summary)
                .append(StringDecoder.decode("09U"))
                .append(text)
                .append(StringDecoder.decode("09A"))
                .append(confirmationRequired)
                .append(StringDecoder.decode("09L"))
                .append(confirmationLabel)
                .append(StringDecoder.decode("09X"))
                .append(dateAgreed)
                .append(StringDecoder.decode("091"))
                .append(version)
                .append(StringDecoder.decode("099"))
                .append(agreementState)
                .append(StringDecoder.decode("09f"))
                .append(dateTerminated)
                .append(StringDecoder.decode("09E"))
                .toString()
    }
}
