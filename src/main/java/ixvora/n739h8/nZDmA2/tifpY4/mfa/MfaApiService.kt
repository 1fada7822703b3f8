/*
 * Declares the Retrofit endpoints for multi-factor authentication: sending and verifying a
 * one-time code, reading the current challenge, and reading the post-login initial state.
 */
package ixvora.n739h8.nZDmA2.tifpY4.mfa

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.feature.api.dto.ChallengeResponse
import app.mobile.client.feature.api.dto.OtpRequest
import app.mobile.client.feature.api.dto.OtpRequest2 as VerifyOtpRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MfaApiService {
    @POST("/api/mfa/sendOtp")
    suspend fun requestOtp(@Body requestOtp: OtpRequest): ApiResult<ChallengeResponse>

    @POST("/api/mfa/verifyOtp")
    suspend fun verifyOtp(@Body verifyOtp: VerifyOtpRequest): ApiResult<ChallengeResponse>

    @GET("/api/mfa/getcurrentmfachallenge")
    suspend fun getCurrentMfaChallenge(): ApiResult<ChallengeResponse>
    
    /**
     * Unlike the other three, this path lies outside /api/mfa and yields a String rather than a
     * ChallengeResponse.
     */
    @GET("/api/postloginprocess/initialstate")
    suspend fun getMfaState(): ApiResult<String>
}
