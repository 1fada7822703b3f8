/*
 * Wires the beneficiary form actions to two collaborators. Form downloads hand a decoded URL and a
 * decoded title to the file downloader. Designation updates wrap the type and state in a
 * BeneficiaryDesignation and send it to the repository, and the repository's ApiResult is returned
 * unchanged.
 */
package app.ui.beneficiary

import com.mobile.app.data.remote.account.beneficiary.BeneficiaryDesignation
import com.app.mobile.shared.result.providers.FileDownloader
import app.main.AccountTypes
import app.account.repository.BeneficiaryRepository
import runtime.strings.StringDecoder

class BeneficiaryFormInteractorImpl(
    private val beneficiaryRepository: BeneficiaryRepository,
    private val downloadUrlProvider: FileDownloader
) : BeneficiaryFormInteractor {

    companion object {
        // Beneficiary Designation Form resource
        @JvmField
        val BENEFICIARY_DESIGNATION_FORM_TITLE = StringDecoder.decode("Y0N0")

        @JvmField
        val BENEFICIARY_DESIGNATION_FORM_URL = StringDecoder.decode("Y0NY")
    }

    override fun downloadBeneficiaryDesignationForm() {
        val form = StringDecoder.decode("Y0N5")
        val url = StringDecoder.decode("Y0NF")
        downloadUrlProvider.downloadUrl(url, form)
    }

    /**
     * Both arguments may be null and are passed through without checks into the request object.
     */
    override suspend fun setBeneficiaryDesignationType(
        designationType: AccountTypes.DesignationType?,
        usaState: String?
    ) =
        beneficiaryRepository.setBeneficiaryDesignationType(
            BeneficiaryDesignation(
                designationType,
                usaState
            )
        )
}
