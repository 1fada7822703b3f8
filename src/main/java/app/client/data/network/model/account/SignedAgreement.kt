/*
 * Describes an agreement the user has signed: its text, title, id, type, signing date and version.
 * Gson maps these properties to lower-camel JSON keys, unlike the capitalised keys of the sibling
 * models. All six are nullable and default to null. equals and hashCode cover the same fields in
 * the same order, and toString joins decoded labels with the values.
 */
package app.client.data.network.model.account

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class SignedAgreement(@SerializedName("agreementText") var agreementText: String? = null, @SerializedName("agreementTitle") var agreementTitle: String? = null, @SerializedName("agreementId") var agreementId: String? = null, @SerializedName("agreementType") var agreementType: String? = null, @SerializedName("dateSigned") var dateSigned: String? = null, @SerializedName("version") var version: String? = null) {

    /**
     * Stops at the first field pair that ObjectEquality.areEqual treats as different.
     * agreementText is compared first, even though it may be the longest string.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignedAgreement) return false

        if (!ObjectEquality.areEqual(this.agreementText, other.agreementText)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.agreementTitle, other.agreementTitle)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.agreementId, other.agreementId)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.agreementType, other.agreementType)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.dateSigned, other.dateSigned)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.version, other.version)) {
            return false
        }

        return true
    }

    /**
     * Each field adds 0 when null. Otherwise the running result is multiplied by 31 and the
     * field's hash is added. For example, if only version = "1" (hash 49) is set, the result is
     * 49, because every earlier step stays 0.
     */
    override fun hashCode(): Int {
        var result = if (this.agreementText != null) {
            this.agreementText.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.agreementTitle != null) {
            this.agreementTitle.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.agreementId != null) {
            this.agreementId.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.agreementType != null) {
            this.agreementType.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.dateSigned != null) {
            this.dateSigned.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.version != null) {
            this.version.hashCode()
        } else {
            0
        }
        return result

    }

    /**
     * Writes out all six values, the full agreementText among them, so the resulting string can be
     * long.
     */
    override fun toString(): String {
        return StringDecoder.decode("0W8") + agreementText + StringDecoder.decode("0Wk") + agreementTitle + StringDecoder.decode("0WQ") + agreementId + StringDecoder.decode("0W7") + agreementType + StringDecoder.decode("0Wr") + dateSigned + StringDecoder.decode("0WW") + version + StringDecoder.decode("0Wx")
    }
}
