/*
 * Covers a code-based and a question-based identity check: sending, verifying and regenerating a
 * one-time code, fetching questions after accepting a disclaimer, and submitting answers, each
 * returning an ApiResult.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.login

import app.main.AccountTypes.DeliveryMethod
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.core.feature.onlineid.data.remote.model.OnlineIdStatus
import app.main.core.feature.onlineid.data.remote.model.QuestionnaireStatus
import com.library.android.data.api.account.mfa.model.AnswerChoice

interface VerificationUseCase {
    suspend fun sendCode(number: String, deliveryMethod: DeliveryMethod): ApiResult<OnlineIdStatus>

    suspend fun verifyCode(code: String): ApiResult<OnlineIdStatus>

    suspend fun regenerateCode(): ApiResult<OnlineIdStatus>

    suspend fun acceptDisclaimerAndGetQuestions(): ApiResult<QuestionnaireStatus>

    suspend fun validateQuestionResponses(answers: List<AnswerChoice>): ApiResult<QuestionnaireStatus>

}
