/*
 * Declares Retrofit suspend endpoints for the online ID flow: accepting a disclaimer to get kba
 * questions, submitting answers, and generating, regenerating and verifying idotp codes. The
 * question steps return QuestionnaireStatus and the code steps return OnlineIdStatus, each wrapped
 * in ApiResult.
 */
package com.client.app.data.login

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.core.feature.onlineid.data.remote.model.OnlineIdStatus
import app.main.core.feature.onlineid.data.remote.model.QuestionnaireStatus
import com.library.android.data.api.account.mfa.model.AnswerSubmission
import com.library.android.data.api.account.mfa.model.IdotpCodeRequest
import com.example.app.model.network.login.verification.request.SendCodeRequest as OtpRequest

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface OnlineIdApi {

  /**
   * The body is a bare JSON Boolean, so this header sets the content type explicitly.
   */
  @Headers("Content-Type: application/json; charset=UTF-8")
  @POST("/api/onlineid/kba/disclaimer")
  suspend fun acceptDisclaimerAndGetQuestions(
    @Body acceptedDisclaimer: Boolean
  ): ApiResult<QuestionnaireStatus>

  /**
   * The method takes no parameters, so the request carries no body.
   */
  @POST("/api/onlineid/idotp/regeneratecode")
  suspend fun regenerateCode(
  ): ApiResult<OnlineIdStatus>

  @POST("/api/onlineid/idotp/generateCode")
    suspend fun generateOtpCode(@Body otpRequest: OtpRequest
    ): ApiResult<OnlineIdStatus>

  @POST("/api/onlineid/kba/validateQuestionResponses")
  suspend fun validateQuestionResponses(
    @Body answers: AnswerSubmission
  ): ApiResult<QuestionnaireStatus>

  @POST("/api/onlineid/idotp/VerifyCode")
  suspend fun verifyCode(
    @Body verifyRequest: IdotpCodeRequest
  ): ApiResult<OnlineIdStatus>

}
