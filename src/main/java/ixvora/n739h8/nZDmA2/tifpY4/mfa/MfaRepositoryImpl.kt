/*
 * Implements the MFA repository by wrapping each MfaApiService call in handleRequest from
 * ApiRequestHandler, whose constructor receives the context, network status provider, analytics,
 * maintenance observer and background event handler. getMfaState also brackets its call with
 * analytics start and end markers and logs the returned state string on success. requestOtp turns
 * a successful response whose success flag is false into a failure with a localized message. The
 * other two calls return handleRequest's result directly.
 */
package ixvora.n739h8.nZDmA2.tifpY4.mfa

import android.content.Context

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionEvent
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ActionName
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.ApiAction
import ixvora.n739h8.nZDmA2.msiau6.aFe204.action.EventName
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import app.mobile.client.feature.api.dto.ChallengeResponse
import app.mobile.client.feature.api.dto.OtpRequest
import app.mobile.client.feature.api.dto.OtpRequest2 as VerifyOtpRequest
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

class MfaRepositoryImpl(
    private val mfaAPIService: MfaApiService,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    private val analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler,
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler,
), MfaRepository {
    override suspend fun getCurrentMfaChallenge(): ApiResult<ChallengeResponse> {
        return handleRequest {
            mfaAPIService.getCurrentMfaChallenge()
        }
    }
    override suspend fun getMfaState(): ApiResult<String> {
        return handleRequest {
            // The markers sit inside the handleRequest block, so they bracket just the service
            // call. Only an ApiSuccess with non-null data emits the MFA_STATUS event, carrying the
            // state string as its value.
            analytics.startApiAction(ApiAction.MFA_CHECK)
            val response = mfaAPIService.getMfaState()
            (response as? ApiResult.ApiSuccess)?.data?.let {
                analytics.addEvent(ActionName.LOGIN_DATA_LOAD,
                    eventName = EventName(ActionEvent.MFA_STATUS, it))
            }
            analytics.endApiAction(ApiAction.MFA_CHECK)
            response
        }
    }

    override suspend fun requestOtp(requestOtp: OtpRequest): ApiResult<ChallengeResponse> {
        val handledResponse =  handleRequest {
            mfaAPIService.requestOtp(requestOtp)
        }
        if(handledResponse is ApiResult.ApiSuccess){
            // Only a flag equal to false changes the outcome. Failures from handleRequest and
            // other successes are returned as they are.
            if(handledResponse.data.success == false){
                // context must be a member inherited from ApiRequestHandler, because this class's
                // own context parameter is not declared as a property.
                return ApiResult.ApiFailure(ApiResult.ApiError(message = context.getString(R.string.failed_to_send_otp)))
            }
        }
        return handledResponse
    }

    override suspend fun verifyOtp(verifyOtp: VerifyOtpRequest): ApiResult<ChallengeResponse> {
        return handleRequest {
            mfaAPIService.verifyOtp(verifyOtp)
        }
    }

}
