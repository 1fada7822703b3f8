/*
 * Records the state of one agreement: its version, object type, and the dates it was agreed to and
 * terminated. Gson maps these properties to capitalised JSON keys. The four nullable properties
 * have no defaults, so a caller must pass each one, even when the value is null. equals and
 * hashCode cover the fields in the same order.
 */
package app.client.data.network.model.agreement

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class AgreementStatus(@SerializedName("Version") var version: String?, @SerializedName("ObjectType") var objectType: String?, @SerializedName("DateTerminated") var dateTerminated: String?, @SerializedName("DateAgreed") var dateAgreed: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementStatus) return false

        if (!ObjectEquality.areEqual(this.version, other.version)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.objectType, other.objectType)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.dateTerminated, other.dateTerminated)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.dateAgreed, other.dateAgreed)) {
            return false
        }
        return true
    }

    /**
     * Uses the same 31-multiplier fold as the other models, and a null field contributes 0. For
     * example, with objectType = "A" (hash 65) and the other fields null, the result is 0, 65,
     * 2015, 62465.
     */
    override fun hashCode(): Int {
        var result = if (this.version != null) {
            this.version!!.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.objectType != null) {
            this.objectType!!.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.dateTerminated != null) {
            this.dateTerminated!!.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.dateAgreed != null) {
            this.dateAgreed!!.hashCode()
        } else {
            0
        }
        return result

    }

    /**
     * Field values appear in declaration order between the decoded labels.
     */
    override fun toString(): String {
        return StringDecoder.decode("0V0") + version + StringDecoder.decode("0VY") + objectType + StringDecoder.decode("0Vo") + dateTerminated + StringDecoder.decode("0V6") + dateAgreed + StringDecoder.decode("0VF")
    }
}
