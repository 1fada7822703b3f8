/*
 * Declares beneficiary operations. Suspend calls read, save, delete and set the designation, each
 * returning a result wrapper, while two plain calls keep a list in memory only or clear held
 * state.
 */
package app.account.repository

import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import com.mobile.app.data.remote.account.beneficiary.BeneficiaryDesignation
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult

interface BeneficiaryRepository {
    suspend fun getBeneficiaryInfo(): ConfirmResult<List<Beneficiary>>

    suspend fun setBeneficiaryDesignationType(designation: BeneficiaryDesignation): ConfirmResult<String>

    suspend fun saveBeneficiaries(beneficiaries: List<Beneficiary>): ConfirmResult<Unit>

    suspend fun deleteBeneficiaries(beneficiaries: List<Beneficiary>): ConfirmResult<Unit>

    /**
     * Not suspending and returning nothing, so unlike saveBeneficiaries it gives the caller no
     * result to check.
     */
    fun saveBeneficiariesToMemoryOnly(beneficiaries: List<Beneficiary>)

    fun clear()
}
