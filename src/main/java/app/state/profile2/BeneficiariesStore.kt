package app.state.profile2

import com.mobile.app.domain.network.profile2.beneficiary.BeneficiaryDto

/**
 * Holds one beneficiary list; clear leaves it empty.
 */
interface BeneficiariesStore {
    fun save(beneficiaryDTO: List<BeneficiaryDto>)
    fun get(): List<BeneficiaryDto>
    fun clear()
}
