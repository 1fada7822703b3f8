/*
 * Holds the latest list of Beneficiary DTOs for BeneficiariesStore; the list is empty until a save
 * and again after clear.
 */
package app.state.profile2

import app.state.DataHolder
import com.mobile.app.data.remote.account.beneficiary.Beneficiary as BeneficiaryDto

class BeneficiariesHolder : DataHolder<List<BeneficiaryDto>>(), BeneficiariesStore {
    init { clear() }

    override fun save(beneficiaryDTO: List<BeneficiaryDto>) {
        // Replaces the whole list, keeping the caller's list by reference.
        data = beneficiaryDTO
    }

    override fun get(): List<BeneficiaryDto> {
        return data
    }

    override fun clear() {
        data = emptyList()
    }
}
