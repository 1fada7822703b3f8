/*
 * Holds one dependent record under a member, which Gson fills from a JSON object using the key
 * named in each SerializedName annotation. The HIPAA fields, the removal fields and the audit time
 * are plain strings and flags, so callers parse any dates themselves. A custom toString turns the
 * whole record into one line of text.
 */
package app.core.data.remote.api.member.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * All thirteen properties default to null, so Kotlin also generates a no-argument constructor, and
 * any key the JSON leaves out stays null.
 */
data class MemberDependent(
    @SerializedName("MemberDefinedIndividualAsDependentId")
    var memberDefinedIndividualAsDependentId: Long? = null,
    @SerializedName("MemberDefinedIndividualId")
    var memberDefinedIndividualId: Long? = null,
    @SerializedName("Gender")
    var gender: String? = null,
    @SerializedName("HipaaPrivate")
    var hipaaPrivate: Boolean? = null,
    @SerializedName("HipaaRevoked")
    var hipaaRevoked: Boolean? = null,
    @SerializedName("HipaaCustomExpirationDate")
    var hipaaCustomExpirationDate: String? = null,
    @SerializedName("RemovedOn")
    var removedOn: String? = null,
    @SerializedName("AuditInfo_CreatedAt")
    var auditInfoCreatedAt: String? = null,
    @SerializedName("Removed")
    var removed: Boolean? = null,
    @SerializedName("HipaaExpirationDate")
    var hipaaExpirationDate: String? = null,
    @SerializedName("HipaaStatus")
    var hipaaStatus: String? = null,
    @SerializedName("DependentId")
    var dependentId: String? = null,
    @SerializedName("TaxEligible")
    var taxEligible: Boolean? = null
) {
    /**
     * Writes a decoded opening string, then each property in declaration order followed by its own
     * decoded separator; nulls print as the text null.
     */
    override fun toString(): String = buildString {
append(StringDecoder.decode("01y"))
    .append(memberDefinedIndividualAsDependentId).append(StringDecoder.decode("018"))
    .append(memberDefinedIndividualId).append(StringDecoder.decode("01k"))
    .append(gender).append(StringDecoder.decode("01Q"))
    .append(hipaaPrivate).append(StringDecoder.decode("017"))
    .append(hipaaRevoked).append(StringDecoder.decode("01r"))
    .append(hipaaCustomExpirationDate).append(StringDecoder.decode("01W"))
    .append(removedOn).append(StringDecoder.decode("01x"))
    .append(auditInfoCreatedAt).append(StringDecoder.decode("01O"))
    .append(removed).append(StringDecoder.decode("01b"))
    .append(hipaaExpirationDate).append(StringDecoder.decode("01U"))
    .append(hipaaStatus).append(StringDecoder.decode("01A"))
    .append(dependentId).append(StringDecoder.decode("01L"))
    .append(taxEligible).append(StringDecoder.decode("01X"))
    }.toString()
}
