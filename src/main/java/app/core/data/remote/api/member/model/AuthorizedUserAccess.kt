/*
 * Holds one authorized-user access record that Gson maps from the JSON keys named in the
 * SerializedName annotations. Every field is nullable and defaults to null, so a missing key
 * leaves its field null. Only accessLevel, removedOn and removed are var and can change after
 * parsing. toString puts decoded labels between the field values, in declaration order.
 */
package app.core.data.remote.api.member.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

    /**
     * The generated equals and hashCode include the three var fields, so changing one while the
     * object is a hash key or set member can lose it.
     */
    data class AuthorizedUserAccess(
    @SerializedName("MemberDefinedIndividualAsAuthorizedUserId")
    val memberDefinedIndividualAsAuthorizedUserId: Int? = null,
    @SerializedName("MemberDefinedIndividualId")
    val memberDefinedIndividualId: Long? = null,
    @SerializedName("AccessLevel")
    var accessLevel: String? = null,
    @SerializedName("RemovedOn")
    var removedOn: String? = null,
    @SerializedName("AuditInfo_CreatedAt")
    val auditInfoCreatedAt: String? = null,
    @SerializedName("AuditInfo_ModifiedAt")
    val auditInfoModifiedAt: String? = null,
    @SerializedName("Removed")
    var removed: Boolean? = null
) {
    // Labels between the field values are stored encoded
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("01m")).append(memberDefinedIndividualAsAuthorizedUserId)
            .append(StringDecoder.decode("01V")).append(memberDefinedIndividualId).append(StringDecoder.decode("01i"))
            .append(accessLevel).append(StringDecoder.decode("01u")).append(removedOn).append(StringDecoder.decode("01B"))
            .append(auditInfoCreatedAt).append(StringDecoder.decode("01n")).append(auditInfoModifiedAt)
            .append(StringDecoder.decode("01p")).append(removed).append(StringDecoder.decode("01P")).toString()
}
