package com.mobile.app.data.remote.account.beneficiary

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder

/**
 * Represents an address.
 *
 * This data class stores the details of an address, including street information,
 * city, state, and postal code. It provides implementations for `equals`, `hashCode`,
 * and `toString` methods.
 */
data class Address(

    /**
     * The primary street address line.
     */
    @SerializedName("Street1")
    var street1: String,
    /**
     * The secondary street address line.
     */
    @SerializedName("Street2")
    var street2: String,
    /**
     * The city associated with the address.
     */
    @SerializedName("City")
    var city: String,
    /**
     * The state associated with the address.
     */
    @SerializedName("State")
    var state: String,
    /**
     * The postal code of the address.
     */
    @SerializedName("PostalCode")
    var postalCode: String
) {
    /**
     * Comparison covers all five lines; with the properties being var, a changed address stops
     * equalling an earlier copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Address) return false

        if (street1 != other.street1) return false
        if (street2 != other.street2) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (postalCode != other.postalCode) return false

        return true
    }

    /**
     * Standard 31-multiplier combination; the hash moves whenever a var property is reassigned, so
     * a mutated instance can no longer be found in a HashSet or as a HashMap key.
     */
    override fun hashCode(): Int {
        var result = street1.hashCode()
        result = 31 * result + street2.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + postalCode.hashCode()
        return result
    }

    /**
     * Nested in Beneficiary.toString through string interpolation.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("0fk")}$street1${StringDecoder.decode("0fQ")}$street2${StringDecoder.decode("0f7")}$city${StringDecoder.decode("0fr")}$state${StringDecoder.decode("0fW")}$postalCode${StringDecoder.decode("0fx")}"
    }

}
