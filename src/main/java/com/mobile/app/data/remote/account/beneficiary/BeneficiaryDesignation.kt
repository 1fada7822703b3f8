/*
 * Holds a beneficiary designation type and a declared state of residence, which Gson maps by the
 * SerializedName keys. Both fields default to null. Equality, hashing and the text form all use
 * the two fields in the same order.
 */
package com.mobile.app.data.remote.account.beneficiary

import com.google.gson.annotations.SerializedName

import app.main.AccountTypes

import runtime.strings.StringDecoder

data class BeneficiaryDesignation(
    @SerializedName("BeneficiaryDesignationType")
    val beneficiaryDesignationType: AccountTypes.DesignationType? = null,
    @SerializedName("DeclaredStateOfResidence")
    val declaredStateOfResidence: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BeneficiaryDesignation) return false

        if (beneficiaryDesignationType != other.beneficiaryDesignationType) return false
        if (declaredStateOfResidence != other.declaredStateOfResidence) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so both fields null hash to 0,
        // and a type hash h with a null state gives 31*h.
        var result = beneficiaryDesignationType.hashCode()
        result = 31 * result + declaredStateOfResidence.hashCode()
        return result
    }

    override fun toString(): String {
        // A null field prints as "null" between the decoded pieces.
        return "${StringDecoder.decode("0f0")}$beneficiaryDesignationType${StringDecoder.decode("0fY")}$declaredStateOfResidence${StringDecoder.decode("0fo")}"
    }
}
