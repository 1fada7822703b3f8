/*
 * Defines the MFA data operations that callers depend on; the four methods mirror MfaApiService
 * one for one, with the same request and ApiResult types.
 */
package ixvora.n739h8.nZDmA2.tifpY4.mfa

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.feature.api.dto.ChallengeResponse
import app.mobile.client.feature.api.dto.OtpRequest
import app.mobile.client.feature.api.dto.OtpRequest2 as VerifyOtpRequest

interface MfaRepository {
    suspend fun getMfaState(): ApiResult<String>
    suspend fun getCurrentMfaChallenge(): ApiResult<ChallengeResponse>
    suspend fun requestOtp(requestOtp: OtpRequest): ApiResult<ChallengeResponse>
    suspend fun verifyOtp(verifyOtp: VerifyOtpRequest): ApiResult<ChallengeResponse>
}
