/*
 * Mirrors OnlineIdApi method for method, with the same parameter and result types, so an
 * implementation can pass each call straight through. Callers depend on this interface rather than
 * on the Retrofit one.
 */
package com.client.app.data.login

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.core.feature.onlineid.data.remote.model.OnlineIdStatus
import app.main.core.feature.onlineid.data.remote.model.QuestionnaireStatus
import com.library.android.data.api.account.mfa.model.AnswerSubmission
import com.library.android.data.api.account.mfa.model.IdotpCodeRequest
import com.example.app.model.network.login.verification.request.SendCodeRequest as OtpRequest

interface OnlineIdRepository {
  suspend fun acceptDisclaimerAndGetQuestions(
    acceptedDisclaimer: Boolean
  ): ApiResult<QuestionnaireStatus>

  /**
   * regenerateCode takes no arguments, matching the endpoint that has no body.
   */
  suspend fun regenerateCode(): ApiResult<OnlineIdStatus>

  suspend fun generateOtpCode(otpRequest: OtpRequest): ApiResult<OnlineIdStatus>

  suspend fun validateQuestionResponses(
    answers: AnswerSubmission
  ): ApiResult<QuestionnaireStatus>

  suspend fun verifyCode(
    verifyRequest: IdotpCodeRequest
  ): ApiResult<OnlineIdStatus>

}
