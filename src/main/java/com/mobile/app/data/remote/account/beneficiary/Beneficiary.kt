package com.mobile.app.data.remote.account.beneficiary

import com.google.gson.annotations.SerializedName

import app.main.AccountTypes

import runtime.strings.StringDecoder

/**
 * Represents a beneficiary.
 *
 * This data class captures relevant details about a beneficiary, including personal information,
 * relationship, and allocation details such as percentage and tier.
 *
 * The class provides a utility method for retrieving the beneficiary's full name and 
 * includes overridden implementations of `equals`, `hashCode`, and `toString`.
 */
data class Beneficiary(
    /**
     * First name of the beneficiary.
     */
    @SerializedName("FirstName")
    val firstName: String? = null,
    /**
     * Middle name of the beneficiary.
     */
    @SerializedName("MiddleName")
    val middleName: String? = null,
    /**
     * Last name of the beneficiary.
     */
    @SerializedName("LastName")
    val lastName: String? = null,
    /**
     * Suffix of the beneficiary's name, if applicable.
     */
    @SerializedName("NameSuffix")
    val nameSuffix: String? = null,
    /**
     * The birth date of the beneficiary.
     */
    @SerializedName("BirthDate")
    val birthDate: String? = null,
    /**
     * Social security number of the beneficiary.
     */
    @SerializedName("SSN")
    var sSN: String? = null,
    /**
     * Correlation ID of the beneficiary.
     */
    @SerializedName("CorrelationId")
    val correlationId: String? = null,
    /**
     * Indicates whether the beneficiary’s address is the same as the member's address.
     */
    @SerializedName("IsAddressSameAsMember")
    val isAddressSameAsMember: Boolean? = null,
    /**
     * Address of the beneficiary.
     */
    @SerializedName("Address")
    val address: Address? = null,
    /**
     * The relationship of the beneficiary.
     */
    @SerializedName("Relationship")
    val relationship: String? = null,
    /**
     * Percentage allocated to this beneficiary.
     */
    @SerializedName("Percentage")
    val percentage: Int? = null,
    /**
     * Tier of the beneficiary.
     */
    @SerializedName("Tier")
    val tier: Int? = null
) {
    /**
     * Returns the full name of the beneficiary, formatted based on available data.
     * For a trust, the middle initial and last name are left out.
     */
    fun fullName() : String {
        // The initial is the first character only; an empty or null middle name yields no initial
        // rather than throwing on index 0.
        val middleInitial =
            if (middleName?.isNotEmpty() == true) {
                "${middleName[0]}${StringDecoder.decode("0fb")}"
            } else {
                StringDecoder.decode("0fO")
            }
        // When the relationship matches the trust type, only the first name is kept, so a trust's
        // name is expected to be carried whole in firstName.
        val lastNameFormatted =
            if (relationship == AccountTypes.RelationshipType.RELATIONSHIP_TRUST.type) {
                StringDecoder.decode("0fO")
            } else {
                "${StringDecoder.decode("0fU")}$middleInitial$lastName"
            }

        // A null firstName is interpolated as the text "null", and the same holds for a null
        // lastName in the non-trust branch.
        return "${firstName}${lastNameFormatted}"
    }

    /**
     * Every property takes part, so two entries for the same person differ if any field, including
     * percentage or tier, differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Beneficiary) return false

        if (firstName != other.firstName) return false
        if (middleName != other.middleName) return false
        if (lastName != other.lastName) return false
        if (nameSuffix != other.nameSuffix) return false
        if (birthDate != other.birthDate) return false
        if (sSN != other.sSN) return false
        if (correlationId != other.correlationId) return false
        if (isAddressSameAsMember != other.isAddressSameAsMember) return false
        if (address != other.address) return false
        if (relationship != other.relationship) return false
        if (percentage != other.percentage) return false
        if (tier != other.tier) return false

        return true
    }


    /**
     * Calling hashCode on a null property returns 0 under Kotlin's nullable extension, so all-null
     * instances hash consistently and match equals.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + middleName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + nameSuffix.hashCode()
        result = 31 * result + birthDate.hashCode()
        result = 31 * result + sSN.hashCode()
        result = 31 * result + correlationId.hashCode()
        result = 31 * result + isAddressSameAsMember.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + relationship.hashCode()
        result = 31 * result + percentage.hashCode()
        result = 31 * result + tier.hashCode()
        return result
    }

    /**
     * The output includes the SSN and birth date as plain values, so anything that logs this
     * object carries them too.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("0fA")}$firstName${StringDecoder.decode("0fL")}$middleName${StringDecoder.decode("0fX")}$lastName${StringDecoder.decode("0f1")}$nameSuffix${StringDecoder.decode("0f9")}$birthDate${StringDecoder.decode("0ff")}$sSN${StringDecoder.decode("0fE")}$correlationId${StringDecoder.decode("0fw")}$isAddressSameAsMember${StringDecoder.decode("0fq")}$address${StringDecoder.decode("0f3")}$relationship${StringDecoder.decode("0fD")}$percentage${StringDecoder.decode("0fI")}$tier${StringDecoder.decode("0fc")}"
    }
}
