package app.account.repository

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementStatus
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementApi

/**
 * AgreementRepositoryImpl: Implementation of AgreementRepository. Manages data retrieval and
 * operations related to agreements.
 *
 * @param agreementsService The API service used for fetching agreement data.
 */
class AgreementRepositoryImpl(private val agreementsService: AgreementApi) : AgreementRepository {

    /**
     * setAgreementAction: Update an agreement's state. This function updates the state of the
     * specified agreement.
     *
     * @param agreementType The type of agreement to be updated.
     * @param version The version of the agreement.
     * @param state The new state of the agreement.
     * @return ApiResult containing the success or error of the operation.
     */
    override suspend fun setAgreementAction(
        agreementType: String,
        version: String,
        state: String,
    ) =
        agreementsService.setAgreementAction(
            AgreementStatus(agreementTypeText = agreementType, version = version, state = state)
        )

    /**
     * getAgreementDetail: Retrieve detailed information of a specific agreement. This function
     * fetches details for the given agreement type.
     *
     * @param agreementType The type of agreement to retrieve.
     * @return ApiResult containing the agreement details or an error.
     */
    override suspend fun getAgreementDetail(agreementType: String) =
        agreementsService.getAgreementDetail(agreementType = agreementType)

    /**
     * getSignedAgreements: Retrieve a list of all signed agreements. This function fetches the
     * details of all signed agreements.
     *
     * @return ApiResult containing a list of signed agreements or an error.
     */
    override suspend fun getSignedAgreements() = agreementsService.getSignedAgreements()

    /**
     * getReviewableAgreements: Retrieve a list of available agreements for review. This function
     * fetches agreements that require review from the user.
     *
     * @return ApiResult containing a list of reviewable agreements or an error.
     */
    override suspend fun getReviewableAgreements() = agreementsService.getReviewableAgreements()
}
