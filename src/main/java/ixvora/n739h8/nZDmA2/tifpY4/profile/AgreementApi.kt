/*
 * Declares the suspend operations for agreements: list the signed ones, list those open for
 * review, send a status action, and fetch one document by a type string. Each call returns its
 * payload wrapped in ApiResult.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.SignedAgreement
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDocument
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementStatus

interface AgreementApi {
    suspend fun getSignedAgreements(): ApiResult<List<SignedAgreement>>
    suspend fun getReviewableAgreements(): ApiResult<List<AgreementDetails>>
    suspend fun setAgreementAction(agreementAction: AgreementStatus): ApiResult<Unit>
    suspend fun getAgreementDetail(agreementType: String): ApiResult<AgreementDocument>
}
