/*
 * Implements the OnlineIdRepository operations for online ID verification by forwarding each call
 * to an OnlineIdApi service. Every method runs its single API call inside handleRequest, inherited
 * from ApiRequestHandler, which produces the ConfirmResult the method returns. The class keeps no
 * state of its own. The context, network, analytics, maintenance and background-event dependencies
 * are only handed on to the base class.
 */
package com.client.app.data.login

import android.content.Context

import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.main.core.feature.onlineid.data.remote.model.OnlineIdStatus
import app.main.core.feature.onlineid.data.remote.model.QuestionnaireStatus
import com.example.app.model.network.login.verification.request.SendCodeRequest as OtpRequest
import com.library.android.data.api.account.mfa.model.IdotpCodeRequest
import com.library.android.data.api.account.mfa.model.AnswerSubmission
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * Only verificationAPIService is kept as a property; the other constructor parameters exist solely
 * to build the ApiRequestHandler superclass.
 */
internal class VerificationRepositoryImpl(
    private val verificationAPIService: OnlineIdApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: Analytics,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), OnlineIdRepository {

    override suspend fun verifyCode(verifyRequest: IdotpCodeRequest): ConfirmResult<OnlineIdStatus> =
        handleRequest {
            // The request object is forwarded unchanged, with no validation at this layer.
            verificationAPIService.verifyCode(verifyRequest)
        }

    override suspend fun generateOtpCode(otpRequest: OtpRequest): ConfirmResult<OnlineIdStatus> =
        handleRequest {
            verificationAPIService.generateOtpCode(otpRequest)
        }

    override suspend fun validateQuestionResponses(answers: AnswerSubmission): ConfirmResult<QuestionnaireStatus> =
        handleRequest {
            verificationAPIService.validateQuestionResponses(answers)
        }

    /**
     * The Boolean is passed straight through, so false also reaches the API instead of being
     * short-circuited here.
     */
    override suspend fun acceptDisclaimerAndGetQuestions(acceptedDisclaimer: Boolean): ConfirmResult<QuestionnaireStatus> =
        handleRequest {
            verificationAPIService.acceptDisclaimerAndGetQuestions(acceptedDisclaimer)
        }

    /**
     * Unlike generateOtpCode, this call supplies no request body.
     */
    override suspend fun regenerateCode(): ConfirmResult<OnlineIdStatus> =
        handleRequest {
            verificationAPIService.regenerateCode()
        }
}
