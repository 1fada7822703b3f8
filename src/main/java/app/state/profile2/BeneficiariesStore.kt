/*
 * Contract to save, read and empty one in-memory list of Beneficiary DTOs.
 */
package app.state.profile2

import com.mobile.app.data.remote.account.beneficiary.Beneficiary as BeneficiaryDto

interface BeneficiariesStore {
    fun save(beneficiaryDTO: List<BeneficiaryDto>)
    fun get(): List<BeneficiaryDto>
    fun clear()
}
