/*
 * Carries a cardholder's identity details between the app and the network layer, with Gson mapping
 * each property to its JSON key, such as Last4SSN or Zipcode. Every property is nullable and
 * defaults to null, so an instance can be built empty and filled in later. equals and hashCode
 * cover the same six fields in the same order, which keeps equal objects hashing alike. toString
 * interleaves decoded label strings with the raw field values.
 */
package app.client.data.network.model.account

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class CardholderIdentity(@SerializedName("Last4SSN") var last4Ssn: String? = null, @SerializedName("Last4CardNumber") var last4CardNumber: String? = null, @SerializedName("FirstName") var firstName: String? = null, @SerializedName("LastName") var lastName: String? = null, @SerializedName("Zipcode") var postalZipCode: String? = null, @SerializedName("Birthdate") var birthDate: String? = null) {

    /**
     * Checks fields in declaration order and returns false at the first pair that
     * ObjectEquality.areEqual rejects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardholderIdentity) return false

        if (!ObjectEquality.areEqual(this.last4Ssn, other.last4Ssn)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.last4CardNumber, other.last4CardNumber)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.firstName, other.firstName)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.lastName, other.lastName)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.postalZipCode, other.postalZipCode)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.birthDate, other.birthDate)) {
            return false
        }

        return true
    }

    /**
     * Folds the fields with the usual 31-multiplier scheme, and a null field adds 0. For example,
     * with only firstName = "A" (hash 65) set, the result goes 0, 0, 65, 2015, 62465, 1936415. Int
     * overflow simply wraps. A new field must be added here and in equals.
     */
    override fun hashCode(): Int {
        var result = if (this.last4Ssn != null) {
            this.last4Ssn.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.last4CardNumber != null) {
            this.last4CardNumber.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.firstName != null) {
            this.firstName.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.lastName != null) {
            this.lastName.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.postalZipCode != null) {
            this.postalZipCode.hashCode()
        } else {
            0
        }
        result = 31 * result + if (this.birthDate != null) {
            this.birthDate.hashCode()
        } else {
            0
        }
        return result

    }

    /**
     * Prints every field's value as it is, including null.
     */
    override fun toString(): String {
        return StringDecoder.decode("0WU") + last4Ssn + StringDecoder.decode("0WA") + last4CardNumber + StringDecoder.decode("0WL") + firstName + StringDecoder.decode("0WX") + lastName + StringDecoder.decode("0W1") + postalZipCode + StringDecoder.decode("0W9") + birthDate + StringDecoder.decode("0Wf")
    }
}
