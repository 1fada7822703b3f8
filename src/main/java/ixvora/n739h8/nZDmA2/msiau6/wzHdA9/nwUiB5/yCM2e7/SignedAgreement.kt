/*
 * Holds the id, type, signing date and version of an agreement as JSON mapped by Gson, with each
 * property nullable and null by default. The id is read from the key agreementID. These four
 * properties also appear in AgreementDocument, which adds text and title and spells its id key
 * agreementId. equals, hashCode and toString cover the four properties in the same order.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class SignedAgreement (
    @SerializedName("agreementID")
    val agreementId: String? = null,
    @SerializedName("agreementType")
    val agreementType: String? = null,
    @SerializedName("dateSigned")
    val dateSigned: String? = null,
    @SerializedName("version")
    val version: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignedAgreement) return false

        if (!ObjectEquality.isEqual(agreementId, other.agreementId)) return false
        if (!ObjectEquality.isEqual(agreementType, other.agreementType)) return false
        if (!ObjectEquality.isEqual(dateSigned, other.dateSigned)) return false
        if (!ObjectEquality.isEqual(version, other.version)) return false

        return true
    }

    /**
     * With only agreementId "a" set, the result is 97 * 31^3 = 2889727. With only version "a" set
     * it is 97, and with all properties null it is 0.
     */
    override fun hashCode(): Int {
        var result = agreementId?.hashCode() ?: 0
        result = 31 * result + (agreementType?.hashCode() ?: 0)
        result = 31 * result + (dateSigned?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }

    /**
     * Five StringDecoder.decode pieces frame the four properties, and a null property prints as
     * null.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("090"))
                .append(agreementId)
                .append(StringDecoder.decode("09Y"))
                .append(agreementType)
                .append(StringDecoder.decode("09o"))
                .append(dateSigned)
                .append(StringDecoder.decode("096"))
                .append(version)
                .append(StringDecoder.decode("09F"))
                .toString()
    }
}
