/*
 * Serves beneficiary data from an in-memory store when it holds entries, and otherwise from the
 * remote service, saving a successful fetch to the store. Successful saves and deletes through the
 * service clear the store, so the next read fetches again.
 */
package app.account.repository

import com.mobile.app.data.remote.account.beneficiary.BeneficiaryDesignation
import com.mobile.app.data.remote.account.beneficiary.Beneficiary as BeneficiaryInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.tifpY4.profile.BeneficiaryService
import app.state.profile2.BeneficiariesStore
import runtime.strings.StringDecoder

/** Repository for managing beneficiary data and operations. */
class BeneficiaryRepositoryImpl(
    private val beneficiaryService: BeneficiaryService,
    private val beneficiaryMemoryStorage: BeneficiariesStore,
) : BeneficiaryRepository {

    override suspend fun setBeneficiaryDesignationType(
        designation: BeneficiaryDesignation
    ): ApiResult<String> {
        return beneficiaryService.setBeneficiaryDesignationType(designation)
    }

    /**
     * A non-empty store wins, so a list written by saveBeneficiariesToMemoryOnly comes back with
     * no network call. An empty store, including one emptied by clear, falls through to the
     * service.
     */
    override suspend fun getBeneficiaryInfo(): ApiResult<List<BeneficiaryInfo>> {
        val savedInfo = beneficiaryMemoryStorage.get()
        if (savedInfo.isNotEmpty()) {
            return ApiResult.ApiSuccess(savedInfo)
        }
        val apiResponse = beneficiaryService.getBeneficiaryInfo()
        if (apiResponse is ApiResult.ApiSuccess) {
            // Each non-null, non-empty SSN gets one of two decoded prefixes, chosen by whether the
            // relationship equals the trust type. The objects change in place, so the returned
            // result and the stored list carry the same prefixed values.
            apiResponse.data.forEach {
                if (!it.sSN.isNullOrEmpty()) {
                    it.sSN =
                        if (
                            it.relationship == AccountTypes.RelationshipType.RELATIONSHIP_TRUST.type
                        )
                            "${StringDecoder.decode("YYtb")}${it.sSN}"
                        else "${StringDecoder.decode("YYtU")}${it.sSN}"
                }
            }
            beneficiaryMemoryStorage.save(beneficiaryDTO = apiResponse.data)
        }
        // A failed result comes back unchanged and leaves the store as it was.
        return apiResponse
    }

    override suspend fun saveBeneficiaries(
        beneficiaries: List<BeneficiaryInfo>
    ): ApiResult<Unit> {
        var apiResponse = beneficiaryService.saveBeneficiaryInfo(beneficiaries)
        // The store is cleared only on success, so after a failure it still holds the earlier
        // list.
        if (apiResponse is ApiResult.ApiSuccess) {
            beneficiaryMemoryStorage.clear()
        }
        return apiResponse
    }

    override fun saveBeneficiariesToMemoryOnly(beneficiaries: List<BeneficiaryInfo>) {
        beneficiaryMemoryStorage.save(beneficiaryDTO = beneficiaries)
    }

    override suspend fun deleteBeneficiaries(
        beneficiaries: List<BeneficiaryInfo>
    ): ApiResult<Unit> {
        var apiResponse = beneficiaryService.deleteBeneficiaryInfo(beneficiaries)
        if (apiResponse is ApiResult.ApiSuccess) {
            beneficiaryMemoryStorage.clear()
        }
        return apiResponse
    }

    override fun clear() {
        beneficiaryMemoryStorage.clear()
    }
}
