/*
 * Declares the Retrofit calls for reviewable and signed agreements, for one agreement's document,
 * and for posting an action on an agreement, each wrapped in ApiResult.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.SignedAgreement
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDocument
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementStatus

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AgreementApiService {
    /**
     * The fixed _=_ pair is sent as a query parameter on every call.
     */
    @GET("/api/agreements/reviewable?_=_")
    suspend fun getReviewableAgreements(): ApiResult<List<AgreementDetails>>

    @GET("/api/agreements")
    suspend fun getSignedAgreements(): ApiResult<List<SignedAgreement>>

    /**
     * Both values go in the query, so agreementId=7 and agreementType=A give
     * /api/agreements/detail?agreementId=7&agreementType=A.
     */
    @GET("/api/agreements/detail")
    suspend fun getAgreementDetail(
        @Query("agreementId") agreementId: String,
        @Query("agreementType") agreementType: String
    ): ApiResult<AgreementDocument>

    @POST("/api/v2/agreements")
    suspend fun setAgreementAction(@Body agreementAction: AgreementStatus): ApiResult<Unit>
}
