/*
 * Holds agreement text together with its title, id, type, signing date and version, mapped to JSON
 * by Gson, with all six properties nullable and null by default. Its id key is agreementId in
 * lower camel case, unlike the agreementID key in AgreementDetails, so the two types read
 * different JSON id fields. equals, hashCode and toString cover the same six properties in
 * declaration order and must be changed together.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class AgreementDocument(
    @SerializedName("agreementText")
    val agreementText: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("agreementId")
    val agreementId: String? = null,
    @SerializedName("agreementType")
    val agreementType: String? = null,
    @SerializedName("dateSigned")
    val dateSigned: String? = null,
    @SerializedName("version")
    val version: String? = null
) {

    /**
     * Returns true for the same reference and false for null or any object that is not an
     * AgreementDocument. Otherwise all six properties must pass ObjectEquality.isEqual.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementDocument) return false

        if (!ObjectEquality.isEqual(agreementText, other.agreementText)) return false
        if (!ObjectEquality.isEqual(title, other.title)) return false
        if (!ObjectEquality.isEqual(agreementId, other.agreementId)) return false
        if (!ObjectEquality.isEqual(agreementType, other.agreementType)) return false
        if (!ObjectEquality.isEqual(dateSigned, other.dateSigned)) return false
        if (!ObjectEquality.isEqual(version, other.version)) return false

        return true
    }

    /**
     * Uses the same 31-based fold, with null counting as 0. For example, version "a" alone gives
     * 97, and dateSigned "a" alone gives 97 * 31 = 3007.
     */
    override fun hashCode(): Int {
        var result = agreementText?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (agreementId?.hashCode() ?: 0)
        result = 31 * result + (agreementType?.hashCode() ?: 0)
        result = 31 * result + (dateSigned?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }

    /**
     * Seven StringDecoder.decode pieces bracket and separate the six properties, and a null
     * property prints as null.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("095"))
                .append(agreementText)
                .append(StringDecoder.decode("09N"))
                .append(title)
                .append(StringDecoder.decode("09M"))
                .append(agreementId)
                .append(StringDecoder.decode("09m"))
                .append(agreementType)
                .append(StringDecoder.decode("09V"))
                .append(dateSigned)
                .append(StringDecoder.decode("09i"))
                .append(version)
                .append(StringDecoder.decode("09u"))
                .toString()
    }
}
