/*
 * Helpers for the dependents feature. They turn API individuals into DependentInfo UI models and
 * map relationship, access-level and gender codes to localized labels. They also check that a
 * member has the required fields. hasMissingFields and validateMember apply the same rules, one as
 * a Boolean and the other as a ValidationResult. The MemberUtils object forwards to these
 * top-level functions.
 */
package ui.dependents

import android.content.res.Resources
import app.format.DateFormatHelper
import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.core.data.remote.api.member.model.MemberDefinedIndividual
import runtime.strings.StringDecoder

/**
 * Unknown codes, including an empty string, fall through to a decoded fallback string instead of a
 * resource.
 */
fun String.relationshipLabel(res: Resources): String = when (this) {
    AccountTypes.RelationshipType.RELATIONSHIP_CHILD.type -> res.getString(StringRes.relationship_child)
    AccountTypes.RelationshipType.RELATIONSHIP_SPOUSE.type -> res.getString(StringRes.relationship_spouse)
    AccountTypes.RelationshipType.RELATIONSHIP_OTHER.type -> res.getString(StringRes.relationship_other)
    else -> StringDecoder.decode("YNMp")
}

fun String.accessLevelLabel(res: Resources): String = when (this) {
    AccountTypes.AccessLevel.FULL.accessLevelType -> res.getString(StringRes.access_level_full)
    AccountTypes.AccessLevel.LIMITED.accessLevelType -> res.getString(StringRes.access_level_limited)
    else -> StringDecoder.decode("YNMN")
}

/**
 * Required fields are both names, relationship, date of birth and at least one role; a dependent
 * also needs a gender and an authorized user an access level. For example, isDependent true with
 * an empty gender returns true even when every other field is filled. A null role flag equals
 * neither true nor false here, so it alone triggers no role check.
 */
fun hasMissingFields(memberInfo: DependentsUiModels.DependentInfo): Boolean = memberInfo.firstName.isEmpty() ||
        memberInfo.lastName.isEmpty() ||
        memberInfo.relationship.isEmpty() ||
        memberInfo.dateOfBirth.isEmpty() ||
        (memberInfo.isDependent == false && memberInfo.isAuthorizedUser == false) ||
        (memberInfo.isDependent == true && memberInfo.gender.isEmpty()) ||
        (memberInfo.isAuthorizedUser == true && memberInfo.accessLevel.isEmpty())



/**
 * Null text fields become empty strings. Each role flag is true only when the matching nested
 * record exists with an id above zero. For example, a dependent id of 0 gives isDependent false,
 * so validation then relies on the authorized-user role.
 */
fun List<MemberDefinedIndividual>.toMemberInfos(): List<DependentsUiModels.DependentInfo> =
    this.map { item ->
        DependentsUiModels.DependentInfo(
            memberDefinedIndividualId = item.memberDefinedIndividualId,
            firstName = item.firstName.orEmpty(),
            middleName = item.middleName.orEmpty(),
            lastName = item.lastName.orEmpty(),
            suffix = item.suffix.orEmpty(),
            fullName = item.fullName(),
            relationship = item.relationship.orEmpty(),
            dateOfBirth = DateFormatHelper.getDateWithFormat(
                item.dateOfBirth,
                StringDecoder.decode("YNMQ")
            ),
            memberId = item.memberId.orEmpty(),
            gender = item.memberDefinedIndividualAsDependent?.gender.orEmpty(),
            accessLevel = item.memberDefinedIndividualAsAuthorizedUser?.accessLevel.orEmpty(),
            hipaaStatus = item.memberDefinedIndividualAsDependent?.hipaaStatus.orEmpty(),
            hipaaExpirationDate = item.memberDefinedIndividualAsDependent?.hipaaExpirationDate.orEmpty(),
            dependentId = item.memberDefinedIndividualAsDependent?.dependentId.orEmpty(),
            isDependent = item.memberDefinedIndividualAsDependent?.memberDefinedIndividualAsDependentId?.let { id -> id > 0 } == true,
            memberDefinedIndividualAsDependentId = item.memberDefinedIndividualAsDependent?.memberDefinedIndividualAsDependentId,
            memberDefinedIndividualAsAuthorizedUserId = item.memberDefinedIndividualAsAuthorizedUser?.memberDefinedIndividualAsAuthorizedUserId,
            isAuthorizedUser = item.memberDefinedIndividualAsAuthorizedUser?.memberDefinedIndividualAsAuthorizedUserId?.let { id -> id > 0 } == true,
            isTaxEligible = item.memberDefinedIndividualAsDependent?.taxEligible == true
        )
    }

fun String.genderLabel(res: Resources): String = when (this) {
    AccountTypes.DependentAction.GENDER_MALE.type -> res.getString(StringRes.gender_male)
    AccountTypes.DependentAction.GENDER_FEMALE.type -> res.getString(StringRes.gender_female)
    else -> StringDecoder.decode("YNMi")
}

/**
 * A null member fails outright; otherwise the member passes only when none of the checks below
 * fails.
 */
fun validateMember(memberInfo: DependentsUiModels.DependentInfo?):
        AccountTypes.ValidationResult {
    // Because && binds tighter than ||, this last clause fails only when both role flags are
    // exactly false.
    return if (memberInfo == null || memberInfo.firstName.isEmpty() || memberInfo.lastName.isEmpty() ||
        memberInfo.relationship.isEmpty() || memberInfo.dateOfBirth.isEmpty() ||
        memberInfo.isDependent == false && memberInfo.isAuthorizedUser == false
    ) {
        AccountTypes.ValidationResult.VALIDATED_FAILED
    } else {
        if (memberInfo.isDependent==true && memberInfo.gender.isEmpty()) {
            AccountTypes.ValidationResult.VALIDATED_FAILED
        }else if (memberInfo.isAuthorizedUser==true && memberInfo.accessLevel.isEmpty()){
            AccountTypes.ValidationResult.VALIDATED_FAILED
        } else {
            AccountTypes.ValidationResult.VALIDATED_PASSED
        }

    }
}

/**
 * The member helpers under the name the dependents screen calls them by.
 */
object MemberUtils {
    /**
     * Uses the package-qualified name because an unqualified call here would resolve to this
     * member itself and recurse.
     */
    fun validateMember(memberInfo: DependentsUiModels.DependentInfo?): AccountTypes.ValidationResult =
        ui.dependents.validateMember(memberInfo)

    fun accessLevelLabel(accessLevel: String, res: Resources): String = accessLevel.accessLevelLabel(res)
}
