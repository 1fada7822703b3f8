/*
 * Mirrors BeneficiaryApi method for method, with the same parameters and ApiResult return types,
 * but carries no HTTP annotations or Retrofit imports.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import com.mobile.app.data.remote.account.beneficiary.BeneficiaryDesignation

interface BeneficiaryService {
    suspend fun deleteBeneficiaryInfo(beneficiaries: List<Beneficiary>): ApiResult<Unit>
    suspend fun getBeneficiaryInfo(): ApiResult<List<Beneficiary>>
    suspend fun saveBeneficiaryInfo(beneficiaries: List<Beneficiary>): ApiResult<Unit>
    suspend fun setBeneficiaryDesignationType(designation: BeneficiaryDesignation): ApiResult<String>
}
