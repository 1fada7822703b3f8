package app.ui.surface

import app.main.AccountTypes
import app.format.TaxIdFormatter
import app.format.UsStateLookup as UsaStates
import com.mobile.app.data.remote.account.beneficiary.Address
import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import runtime.strings.StringDecoder

object TrustMapper {
    fun mapToAddEditTrustUI(
        trust: Beneficiary,
        isEditMode: Boolean = false
    ): TrustFormModels.TrustInfo {
        // Every missing text field falls back to this one decoded value; the state goes through
        // UsaStates instead.
        val fallback = StringDecoder.decode("Y5h0A")
        return TrustFormModels.TrustInfo(
            trustName = trust.firstName ?: fallback,
            taxId = trust.sSN?.replace(StringDecoder.decode("Y5h0L"), StringDecoder.decode("Y5h0X")) ?: fallback,
            streetAddress1 = trust.address?.street1 ?: fallback,
            streetAddress2 = trust.address?.street2 ?: fallback,
            city = trust.address?.city ?: fallback,
            selectedUsaState = UsaStates.getUsaStateFromCode(trust.address?.state),
            zipCode = trust.address?.postalCode ?: fallback,
            isInEditMode = isEditMode
        )
    }

    /**
     * Maps user entries from [TrustFormModels.TrustInfo] to a Beneficiary that can be saved to the repository.
     * Uses the percentage, tier, correlation ID and address-same-as-member flag from the previously selected
     * beneficiary, if it exists. An address is only built when a USA state is selected.
     * @param updatedTrust The trust form model with user values which we'll map to [Beneficiary].
     * @param selectedTrust The beneficiary that was selected by the user to edit. Can be null if the user is adding
     * a new trust. */
    fun mapToBeneficiaryDTO(
        updatedTrust: TrustFormModels.TrustInfo,
        selectedTrust: Beneficiary?
    ): Beneficiary {
        // With no state selected, the code is null and no Address is built, so street, city and
        // zip entries are dropped even when filled in.
        val usaStateCode = updatedTrust.selectedUsaState?.let { UsaStates.getUsaStateCode(it) }
        val trustName = updatedTrust.trustName
        // An empty formatted tax ID is saved as null rather than as an empty string.
        val taxId = TaxIdFormatter.formatToTaxId(updatedTrust.taxId).ifEmpty { null }
        val address = usaStateCode?.let {
            Address(
                street1 = updatedTrust.streetAddress1,
                street2 = updatedTrust.streetAddress2,
                city = updatedTrust.city,
                state = usaStateCode,
                postalCode = updatedTrust.zipCode,
            )
        }
        // A beneficiary saved through this mapper always gets the trust relationship type,
        // whatever the selected beneficiary had.
        val relationshipType = AccountTypes.RelationshipType.RELATIONSHIP_TRUST.type
        // Tier, percentage, correlation ID and the same-address flag come only from the selected
        // beneficiary. They are null when a new trust is added.
        val tier = selectedTrust?.tier
        val percentage = selectedTrust?.percentage
        val correlationId = selectedTrust?.correlationId
        val isAddressSameAsPrimary = selectedTrust?.isAddressSameAsMember
        return Beneficiary(
            firstName = trustName,
            sSN = taxId,
            correlationId = correlationId,
            isAddressSameAsMember = isAddressSameAsPrimary,
            address = address,
            relationship = relationshipType,
            percentage = percentage,
            tier = tier,
        )
    }
}
