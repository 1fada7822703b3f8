/*
 * Declares the Retrofit service for enrollment, where each suspend method maps to one HTTP call
 * and gives back an ApiResult. EnrollmentRepositoryImpl is the caller shown here, and it wraps
 * each call in handleRequest.
 */
package com.welbelia.mobile.repository.enrollment

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.client.data.network.model.account.CardholderIdentity
import app.client.data.network.model.account.PaperlessPreferences
import app.client.data.network.model.account.PasswordResetRequest
import app.client.data.network.model.account.SignedAgreement
import app.client.data.network.model.account.StatusResponse
import app.client.data.network.model.account.ContactInfoDetails

import runtime.strings.StringDecoder

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API endpoints related to enrollment: identity confirmation, contact information,
 * statement preferences, security questions, username checks and setting credentials.
 * Network response types are `ApiResult`.
 */
interface EnrollmentApi {
    @POST("api/enrollment/confirmidentity")
    suspend fun confirmIdentityData(@Body confirmIdentityDTO: CardholderIdentity): ApiResult<StatusResponse>

    /**
     * Per Retrofit's rules, a path with a leading slash resolves against the host root of the base
     * URL, while paths without one, like the one above, resolve relative to the base URL's own
     * path.
     */
    @POST("/api/enrollment/secure/setcredentials")
    suspend fun setCredentials(@Body setCredentialsDTO: PasswordResetRequest): ApiResult<StatusResponse>

    @POST("api/enrollment/secure/saveStatementPreferences")
    suspend fun saveStatementPreferences(@Body paperlessStatementDTO: PaperlessPreferences): ApiResult<StatusResponse>

    @POST("api/enrollment/secure/savecontactinfo")
    suspend fun sendContactInformation(@Body contactInfoDTO: ContactInfoDetails): ApiResult<StatusResponse>

    @GET("/api/enrollment/secure/getsecurityquestions")
    suspend fun getSecurityQuestions(): ApiResult<List<String>>

    /**
     * agreementId defaults to a value decoded by StringDecoder when the method is called, so
     * callers may pass only agreementType; both are sent as query parameters.
     */
    @GET("/api/agreements/detail")
    suspend fun getMemberAgreement(
        @Query("agreementId")
        agreementId: String = StringDecoder.decode("YYBo"),
        @Query("agreementType")
        agreementType: String): ApiResult<SignedAgreement>

    /**
     * The header labels the plain String body as JSON, so the caller must pass text that is
     * already JSON-encoded.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("/api/enrollment/secure/usernameavailable")
    suspend fun checkUsernameAvailable(@Body username: String): ApiResult<StatusResponse>
}
