/*
 * Declares the Retrofit endpoints for member cards under api/card/v2. Each suspend method maps to
 * one HTTP call and yields the body wrapped in ApiResult, which the repository either passes on or
 * reshapes.
 */
package com.example.app.data.cards

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.data.remote.model.ActivateCardRequest
import com.app.mobile.data.remote.model.CardActivationResult
import com.app.mobile.data.remote.model.CardDetailsWrapper as CardDetails
import com.app.mobile.data.remote.model.CardDetailsResponse
import com.app.mobile.data.remote.model.CardDetailsWrapper
import com.app.mobile.data.remote.model.CardHistory
import com.app.mobile.data.remote.model.CardLockRequest
import com.app.mobile.data.remote.model.CardReplacementRequest
import com.app.mobile.data.remote.model.DependentsAndCards
import com.app.mobile.data.remote.model.EmployeeIdentity
import com.app.mobile.data.remote.model.MemberCardReplaceRequest
import com.app.mobile.data.remote.model.MemberInfo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CardsApi {
    @GET("api/card/v2/dependentCardAccountDetails/{memberId}")
    suspend fun getDependentsCardsDetails(@Path("memberId") memberId:String): ApiResult<DependentsAndCards>

    /**
     * The body is an EmployeeIdentity built from a member id by the repository, which also unwraps
     * CardHistory to its history list.
     */
    @POST("api/card/v2/history")
    suspend fun getHistoryCards(@Body historyCardDetails: EmployeeIdentity): ApiResult<CardHistory>

    /**
     * stateAbbr fills the path segment, and Retrofit URL-encodes it by default; CardDetails is an
     * import alias of CardDetailsWrapper.
     */
    @POST("api/card/v2/lost/{stateAbbr}")
    suspend fun getLostCardReplacement(@Path("stateAbbr") stateAbbr: String, @Body requestReplacementCardData: CardReplacementRequest): ApiResult<CardDetails>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the other endpoints here.
     */
    @POST("/api/card/v2/addDependent")
    suspend fun getNewCard(@Body addDependentCardRequest: MemberInfo): ApiResult<CardDetailsWrapper>

    @POST("api/card/v2/replace")
    suspend fun getReplacementCard(@Body requestReplacementCardData: MemberCardReplaceRequest): ApiResult<CardDetails>

    @POST("api/card/v2/lockunlock")
    suspend fun lockUnlockCard(@Body lockUnlockCardRequestDTO: CardLockRequest): ApiResult<CardDetailsResponse>

    @POST("api/card/v2/activate")
    suspend fun activateCard(@Body activateCardRequestDTO: ActivateCardRequest): ApiResult<CardActivationResult>

}
