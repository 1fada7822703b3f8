/*
 * Holds one member-defined individual as Gson reads or writes it from JSON, with each property
 * bound to its serialized key and defaulting to null when the key is absent. The fullName() method
 * builds a display string from the name parts each time it is called, and it neither reads nor
 * updates the stored fullName property.
 */
package app.core.data.remote.api.member.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class MemberDefinedIndividual (

    @field:SerializedName("MemberDefinedIndividualId")
    var memberDefinedIndividualId: Long? = null,

    @field:SerializedName("FirstName")
    var firstName: String? = null,

    @field:SerializedName("MiddleName")
    var middleName: String? = null,

    @field:SerializedName("LastName")
    var lastName: String? = null,

    @field:SerializedName("Suffix")
    var suffix: String? = null,

    @field:SerializedName("FullName")
    var fullName: String? = null,

    @field:SerializedName("Relationship")
    var relationship: String? = null,

    @field:SerializedName("DateOfBirth")
    var dateOfBirth: String? = null,

    @field:SerializedName("IsArchived")
    var isArchived: Boolean? = null,

    @field:SerializedName("IsHiddenFromMember")
    var isHiddenFromMember: Boolean? = null,

    @field:SerializedName("MemberId")
    var memberId: String? = null,

    @field:SerializedName("MemberDefinedIndividualAsAuthorizedUser")
    var memberDefinedIndividualAsAuthorizedUser: AuthorizedUserAccess? = null,

    @field:SerializedName("MemberDefinedIndividualAsDependent")
    var memberDefinedIndividualAsDependent: MemberDependent? = null,

    @field:SerializedName("PlanRestrictions")
    var planRestrictions: AccessRestriction? = null

) {

    // Builds the display name from first name, middle initial, last name and suffix.
    fun fullName(): String{

        // The middle part keeps its decoded default unless middleName is non-empty, in which case
        // only its first character is used, followed by another decoded piece; for example, "Ann"
        // contributes only "A".
        var m: String = StringDecoder.decode("011")
        if (middleName != null && middleName!!.length > 0) m = middleName?.get(0).toString() + StringDecoder.decode("019")

        var s: String = StringDecoder.decode("011")
        // The suffix is added, after a decoded prefix, only when it is non-empty.
        if (suffix != null && suffix!!.length > 0) s = StringDecoder.decode("01f") + suffix

        // The parts are joined in this order: first name, a decoded piece, the middle part, last
        // name, then the suffix part.
        return firstName + StringDecoder.decode("01f") + m + lastName + s

    }

}
