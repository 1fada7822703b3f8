package app.ui.beneficiary

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.AccountTypes

/**
 * Contract for the beneficiary screen: form download and saving the designation.
 */
interface BeneficiaryFormInteractor {

    /**
     * This triggers the download of the Beneficiary Forms
     */
    fun downloadBeneficiaryDesignationForm()

    /**
     * This functions sets the Beneficiary Designation with the provided type and state
     */
    suspend fun setBeneficiaryDesignationType(
        designationType: AccountTypes.DesignationType?,
        usaState: String?
    ): ApiResult<String>
}
