/*
 * Converts beneficiaries into allocation screen items showing name, percentage and tier, and
 * writes edited items back onto copies of the beneficiaries.
 */
package app.ui.beneficiaries.allocation

import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import app.ui.beneficiaries.allocation.AllocationScreen.AllocationItem

/**
 * Write-back needs at least as many allocation items as beneficiaries, or indexing throws; extra
 * items are ignored.
 */
object BeneficiaryAllocationMapper {

    // Allocation items are matched to beneficiaries by position.
    fun getUpdatedBeneficiariesList(
        beneficiaries: List<Beneficiary>,
        allocationItems: List<AllocationItem>
    ): List<Beneficiary> = beneficiaries.mapIndexed { index, beneficiary ->
        beneficiary.copy(
            percentage = allocationItems[index].percentage,
            tier = allocationItems[index].tier
        )
    }

    /**
     * Only the name is derived, via fullName(); percentage and tier pass through unchanged.
     */
    fun mapToAllocationItemUI(beneficiary: Beneficiary): AllocationItem = AllocationItem(
        fullName = beneficiary.fullName(),
        percentage = beneficiary.percentage,
        tier = beneficiary.tier
    )

    /**
     * Output keeps input order, which the positional write-back relies on.
     */
    fun mapToAllocationItemUIList(beneficiaries: List<Beneficiary>): List<AllocationItem> =
        beneficiaries.map { mapToAllocationItemUI(it) }
}
