/*
 * Converts between the remote Beneficiary model and the form model used by the add/edit
 * beneficiary screen. mapToAddEditBeneficiaryUI fills every text field, using one decoded fallback
 * wherever a value is null, and turns stored codes into relationship and state selections.
 * mapToBeneficiaryDTO goes the other way: it turns empty optional strings back into null and turns
 * the selected state back into a code. It copies correlationId, isAddressSameAsMember, percentage
 * and tier from the selected beneficiary, because the form does not carry them.
 */
package app.ui.beneficiary2

import runtime.strings.StringDecoder
import com.mobile.app.data.remote.account.beneficiary.Address
import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import app.main.AccountTypes
import app.format.DateFormatHelper
import app.format.SsnFormatter
import app.format.UsStateLookup as UsaStates

object BeneficiaryMapper {

    /**
     * Compares the raw string with each enum entry's type field. A null or unmatched string gives
     * null, so relationshipType in the form is left null.
     */
    private fun resolveRelationshipType(type: String?): AccountTypes.RelationshipType? {
        return when (type) {
            AccountTypes.RelationshipType.RELATIONSHIP_SPOUSE.type -> AccountTypes.RelationshipType.RELATIONSHIP_SPOUSE
            AccountTypes.RelationshipType.RELATIONSHIP_CHILD.type -> AccountTypes.RelationshipType.RELATIONSHIP_CHILD
            AccountTypes.RelationshipType.RELATIONSHIP_OTHER.type -> AccountTypes.RelationshipType.RELATIONSHIP_OTHER
            AccountTypes.RelationshipType.RELATIONSHIP_TRUST.type -> AccountTypes.RelationshipType.RELATIONSHIP_TRUST
            else -> null
        }
    }

    /**
     * isEditMode defaults to false, so a caller that leaves it out gets a form that is not in edit
     * mode.
     */
    fun mapToAddEditBeneficiaryUI(beneficiary: Beneficiary, isEditMode: Boolean = false): BeneficiaryUiModels.BeneficiaryForm {
        // One decoded fallback is made per call and reused for every text field whose source is
        // null, including each address field when address itself is null.
        val fallback = StringDecoder.decode("Y5jYH")
        // dateOfBirth is reformatted by DateFormatHelper using a decoded pattern. The SSN has one
        // decoded substring replaced by another before display. The state code is looked up to get
        // a selection.
        return BeneficiaryUiModels.BeneficiaryForm(
            firstName = beneficiary.firstName ?: fallback,
            middleName = beneficiary.middleName ?: fallback,
            lastName = beneficiary.lastName ?: fallback,
            suffix = beneficiary.nameSuffix ?: fallback,
            dateOfBirth = DateFormatHelper.getDateWithFormat(beneficiary.birthDate, StringDecoder.decode("Y5jYv")),
            relationshipType = resolveRelationshipType(beneficiary.relationship),
            ssn = beneficiary.sSN?.replace(StringDecoder.decode("Y5jYR"), StringDecoder.decode("Y5jYz")) ?: fallback,
            streetAddress1 = beneficiary.address?.street1 ?: fallback,
            streetAddress2 = beneficiary.address?.street2 ?: fallback,
            city = beneficiary.address?.city ?: fallback,
            selectedUsaState = UsaStates.getUsaStateFromCode(beneficiary.address?.state),
            zipCode = beneficiary.address?.postalCode ?: fallback,
            isInEditMode = isEditMode
        )
    }

    /**
     * middleName, suffix, dateOfBirth and the SSN become null when empty, but firstName, lastName
     * and the address fields pass through even when empty. The SSN is formatted first and then
     * checked for emptiness. If selectedBeneficiary is null, correlationId, isAddressSameAsMember,
     * percentage and tier are all null. The address is null both when no state is selected and
     * when getUsaStateCode returns null.
     */
    fun mapToBeneficiaryDTO(updatedBeneficiary: BeneficiaryUiModels.BeneficiaryForm, selectedBeneficiary: Beneficiary?): Beneficiary {
        return Beneficiary(
            firstName = updatedBeneficiary.firstName,
            middleName = updatedBeneficiary.middleName.takeIf { it.isNotEmpty() },
            lastName = updatedBeneficiary.lastName,
            nameSuffix = updatedBeneficiary.suffix.takeIf { it.isNotEmpty() },
            birthDate = updatedBeneficiary.dateOfBirth.takeIf { it.isNotEmpty() },
            sSN = SsnFormatter.formatToSsn(updatedBeneficiary.ssn).takeIf { it.isNotEmpty() },
            correlationId = selectedBeneficiary?.correlationId,
            isAddressSameAsMember = selectedBeneficiary?.isAddressSameAsMember,
            // The address is only sent when a state has been selected.
            address = updatedBeneficiary.selectedUsaState?.let { UsaStates.getUsaStateCode(it) }?.let { selectedUsaStateCode ->
                Address(
                    updatedBeneficiary.streetAddress1,
                    updatedBeneficiary.streetAddress2,
                    updatedBeneficiary.city,
                    selectedUsaStateCode,
                    updatedBeneficiary.zipCode
                )
            },
            relationship = updatedBeneficiary.relationshipType?.type,
            percentage = selectedBeneficiary?.percentage,
            tier = selectedBeneficiary?.tier
        )
    }
}
