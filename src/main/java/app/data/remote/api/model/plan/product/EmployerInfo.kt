/*
 * Holds employer details mapped from JSON; the properties are mutable vars with no defaults, so
 * Kotlin callers must pass all three values, even when null.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class EmployerInfo(
    @SerializedName("Employer_ObjectId") var employer_ObjectId: String?,
    @SerializedName("EmployeeCategory") var employeeCategory: String?,
    @SerializedName("EmployerName") var employerName: String?
){
    override fun toString(): String {
        // Interleaves the three values with decoded fragments.
        return "${StringDecoder.decode("0qC")}$employer_ObjectId${StringDecoder.decode("0ql")}${employeeCategory}${StringDecoder.decode("0qH")}${employerName}${StringDecoder.decode("0qv")}"
    }
}
