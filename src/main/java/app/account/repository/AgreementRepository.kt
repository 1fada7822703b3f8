/*
 * Declares the agreement contract. Callers can list agreements open for review, list signed ones,
 * fetch one agreement's document by its type string, and submit an action on a chosen version.
 */
package app.account.repository

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDocument
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.SignedAgreement
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult

interface AgreementRepository {

    suspend fun getReviewableAgreements(): ConfirmResult<List<AgreementDetails>>

    suspend fun getSignedAgreements(): ConfirmResult<List<SignedAgreement>>

    suspend fun getAgreementDetail(agreementType: String): ConfirmResult<AgreementDocument>

    /**
     * Version and state are plain strings, so the interface does not limit which values can be
     * sent.
     */
    suspend fun setAgreementAction(
        agreementType: String,
        version: String,
        state: String,
    ): ConfirmResult<Unit>
}
