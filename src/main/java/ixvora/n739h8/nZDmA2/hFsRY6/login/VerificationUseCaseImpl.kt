/*
 * Adapts the verification contract to OnlineIdRepository by building the request objects that
 * repository expects and returning its ApiResult unchanged. Only sendCode, verifyCode and
 * validateQuestionResponses construct request objects; regenerateCode passes nothing, and the
 * disclaimer call passes just a fixed flag.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.login

import app.main.AccountTypes.DeliveryMethod
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.core.feature.onlineid.data.remote.model.OnlineIdStatus
import app.main.core.feature.onlineid.data.remote.model.QuestionnaireStatus
import com.library.android.data.api.account.mfa.model.AnswerChoice
import com.library.android.data.api.account.mfa.model.AnswerSubmission
import com.library.android.data.api.account.mfa.model.IdotpCodeRequest
import com.example.app.model.network.login.verification.request.SendCodeRequest
import com.client.app.data.login.OnlineIdRepository

class VerificationUseCaseImpl(private val verificationService: OnlineIdRepository) : VerificationUseCase {

    override suspend fun sendCode(
        number: String,
        deliveryMethod: DeliveryMethod,
    ): ApiResult<OnlineIdStatus> {
        // deliveryMethod.value, not the enum itself, becomes the request's method, and number is
        // sent as phoneSelected.
        return verificationService.generateOtpCode(SendCodeRequest(method = deliveryMethod.value, phoneSelected = number))
    }

    override suspend fun verifyCode(code: String): ApiResult<OnlineIdStatus> {
        return verificationService.verifyCode(IdotpCodeRequest(code))
    }

    override suspend fun regenerateCode(): ApiResult<OnlineIdStatus> {
        return verificationService.regenerateCode()
    }

    override suspend fun acceptDisclaimerAndGetQuestions(): ApiResult<QuestionnaireStatus> {
        // Always sends acceptedDisclaimer = true; this interface offers no way to decline.
        return verificationService.acceptDisclaimerAndGetQuestions(acceptedDisclaimer = true)
    }

    override suspend fun validateQuestionResponses(answers: List<AnswerChoice>): ApiResult<QuestionnaireStatus> {
        // The second AnswerSubmission argument is fixed at false for every submission.
        return verificationService.validateQuestionResponses(AnswerSubmission(answers, false))
    }

}
