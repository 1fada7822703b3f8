/*
 * Mutable record of one expense, with sixteen nullable vars that default to null and are mapped to
 * camelCase JSON keys through Gson's SerializedName. It holds the type, the provider and payee, a
 * postal address, the dependent, notes, the account, the service date range, the amount and the
 * patient account number. An instance can be built empty and filled in field by field, and
 * updateAmount sets the amount. Equals, hashCode and toString are written by hand and walk the
 * fields in the same declaration order. A new constructor field must be added to all three to keep
 * them consistent.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class ExpenseRecord(
    @SerializedName("expenseType")
    var expenseType: String? = null,
    @SerializedName("providerName")
    var providerName: String? = null,
    @SerializedName("payToName")
    var payToName: String? = null,
    @SerializedName("street1")
    var street1: String? = null,
    @SerializedName("street2")
    var street2: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null,
    @SerializedName("dependentId")
    var dependentId: String? = null,
    @SerializedName("dependentName")
    var dependentName: String? = null,
    @SerializedName("notes")
    var notes: String? = null,
    @SerializedName("account")
    var account: String? = null,
    @SerializedName("serviceStartDate")
    var serviceStartDate: String? = null,
    @SerializedName("serviceEndDate")
    var serviceEndDate: String? = null,
    @SerializedName("amount")
    var amount: Double? = null,
    @SerializedName("patientAccountNumber")
    var patientAccountNumber: String? = null
) {
    /**
     * Overwrites amount in place. Amount takes part in equals and hashCode, so an instance already
     * stored in a hash-based set or used as a map key will hash differently afterward.
     */
    fun updateAmount(amount: Double?) {
        this.amount = amount
    }
    /**
     * Returns true at once for the same instance and rejects anything that is not an
     * ExpenseRecord. Otherwise it compares fields in declaration order and stops at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpenseRecord) return false
        if (!(ObjectEquality.areEqual(this.expenseType, other.expenseType))) return false
        if (!(ObjectEquality.areEqual(this.providerName, other.providerName))) return false
        if (!(ObjectEquality.areEqual(this.payToName, other.payToName))) return false
        if (!(ObjectEquality.areEqual(this.street1, other.street1))) return false
        if (!(ObjectEquality.areEqual(this.street2, other.street2))) return false
        if (!(ObjectEquality.areEqual(this.city, other.city))) return false
        if (!(ObjectEquality.areEqual(this.state, other.state))) return false
        if (!(ObjectEquality.areEqual(this.postalCode, other.postalCode))) return false
        if (!(ObjectEquality.areEqual(this.dependentId, other.dependentId))) return false
        if (!(ObjectEquality.areEqual(this.dependentName, other.dependentName))) return false
        if (!(ObjectEquality.areEqual(this.notes, other.notes))) return false
        if (!(ObjectEquality.areEqual(this.account, other.account))) return false
        if (!(ObjectEquality.areEqual(this.serviceStartDate, other.serviceStartDate))) return false
        if (!(ObjectEquality.areEqual(this.serviceEndDate, other.serviceEndDate))) return false
        if (!(ObjectEquality.areEqual(this.amount, other.amount))) return false
        return ObjectEquality.areEqual(this.patientAccountNumber, other.patientAccountNumber)
    }

    /**
     * Starting from 0 makes the first step simply the hash of expenseType. Each later field
     * multiplies the running value by 31 before adding its own hash, and a null counts as 0. Int
     * overflow wraps silently, so large field hashes give negative results without error.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + (expenseType?.hashCode() ?: 0)
        result = result * 31 + (providerName?.hashCode() ?: 0)
        result = result * 31 + (payToName?.hashCode() ?: 0)
        result = result * 31 + (street1?.hashCode() ?: 0)
        result = result * 31 + (street2?.hashCode() ?: 0)
        result = result * 31 + (city?.hashCode() ?: 0)
        result = result * 31 + (state?.hashCode() ?: 0)
        result = result * 31 + (postalCode?.hashCode() ?: 0)
        result = result * 31 + (dependentId?.hashCode() ?: 0)
        result = result * 31 + (dependentName?.hashCode() ?: 0)
        result = result * 31 + (notes?.hashCode() ?: 0)
        result = result * 31 + (account?.hashCode() ?: 0)
        result = result * 31 + (serviceStartDate?.hashCode() ?: 0)
        result = result * 31 + (serviceEndDate?.hashCode() ?: 0)
        result = result * 31 + (amount?.hashCode() ?: 0)
        result = result * 31 + (this.patientAccountNumber?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds the text by alternating decoded literal segments with each field value. String
     * concatenation shows a null field as the word null.
     */
    override fun toString(): String {
        return StringDecoder.decode("0r0q") + expenseType + StringDecoder.decode("0r03") + providerName + StringDecoder.decode("0r0D") + payToName + StringDecoder.decode("0r0I") + street1 + StringDecoder.decode("0r0c") + street2 + StringDecoder.decode("0r0T") + city + StringDecoder.decode("0r0G") + state + StringDecoder.decode("0r0C") + postalCode + StringDecoder.decode("0r0l") + dependentId + StringDecoder.decode("0r0H") + dependentName + StringDecoder.decode("0r0v") + notes + StringDecoder.decode("0r0R") + account + StringDecoder.decode("0r0z") + serviceStartDate + StringDecoder.decode("0r0a") + serviceEndDate + StringDecoder.decode("0r04") + amount + StringDecoder.decode("0r0J") + this.patientAccountNumber + StringDecoder.decode("0r0K")
    }
}
