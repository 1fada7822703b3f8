/*
 * Converts beneficiary records from the data layer into the UI contract's display rows. Each row
 * gets the full name, the relationship (or decoded default text when it is null), and separate
 * primary and contingent percentages.
 */
package app.beneficiary.ui

import com.mobile.app.data.remote.account.beneficiary.Beneficiary as BeneficiaryRecord
import app.main.AccountTypes as BillingModels
import runtime.strings.StringDecoder

object BeneficiaryUiMapper {

    // The beneficiary's share counts only for the tier it belongs to
    private fun getPercentageForTier(beneficiary: BeneficiaryRecord, tier: BillingModels.AllocationTier): Int {
        // Tiers are matched by ordinal, so reordering AllocationTier changes the mapping; e.g. a
        // record in the PRIMARY tier with percentage 40 yields primary 40 and contingent 0, and a
        // null percentage yields 0.
        return if (beneficiary.tier == tier.ordinal) beneficiary.percentage ?: 0 else 0
    }

    fun mapToBeneficiaryUI(beneficiaries: List<BeneficiaryRecord>): List<BeneficiaryContract.Beneficiary> {
        return beneficiaries.map { beneficiary ->
            BeneficiaryContract.Beneficiary(
                fullName = beneficiary.fullName(),
                relationship = beneficiary.relationship ?: StringDecoder.decode("Y5g0p"),
                primaryPercentage = getPercentageForTier(beneficiary, BillingModels.AllocationTier.PRIMARY),
                contingentPercentage = getPercentageForTier(beneficiary, BillingModels.AllocationTier.SECONDARY)
            )
        }
    }
}
