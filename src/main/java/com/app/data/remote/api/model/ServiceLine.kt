/*
 * Gson-mapped line of a service bill with a date, a description, a billed amount and the patient
 * responsibility. All four are nullable strings under PascalCase JSON keys, and equality, hashing
 * and the text form are written by hand over them.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class ServiceLine(
    @SerializedName("DateOfService")
    var dateOfService: String? = null,

    @SerializedName("DescriptionOfService")
    var descriptionOfService: String? = null,

    @SerializedName("BilledAmount")
    var billedAmount: String? = null,

    @SerializedName("PatientResponsibility")
    var patientResponsibility: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceLine) return false
        if (!(ObjectEquality.areEqual(this.dateOfService, other.dateOfService))) return false
        if (!(ObjectEquality.areEqual(this.descriptionOfService, other.descriptionOfService))) return false
        if (!(ObjectEquality.areEqual(this.billedAmount, other.billedAmount))) return false
        return ObjectEquality.areEqual(this.patientResponsibility, other.patientResponsibility)
    }

    /**
     * Starts from the hash of the date, then folds in the rest with 31, with a null counting as 0.
     * If only billedAmount "5" is set, its hash is 53, the steps give 0, 0, 53, and the result is
     * 53*31 = 1643.
     */
    override fun hashCode(): Int {
        var result = dateOfService?.hashCode() ?: 0
        result = result * 31 + (descriptionOfService?.hashCode() ?: 0)
        result = result * 31 + (billedAmount?.hashCode() ?: 0)
        result = result * 31 + (patientResponsibility?.hashCode() ?: 0)
        return result
    }

    /**
     * Places each field value between decoded literal segments, in declaration order.
     */
    override fun toString(): String {
        return StringDecoder.decode("0r0") + dateOfService + StringDecoder.decode("0rY") + descriptionOfService + StringDecoder.decode("0ro") + billedAmount + StringDecoder.decode("0r6") + patientResponsibility + StringDecoder.decode("0rF")
    }
}
