/*
 * Adapts EnrollmentApi to ProfileDataSource: each method hands its argument to the matching
 * endpoint inside a handleRequest lambda and returns the ApiResult that results. The context,
 * network status provider, analytics, maintenance observer and background event handler go only to
 * the ApiRequestHandler superclass, which runs those lambdas; this class itself keeps just the API
 * service. lookupUsername is the one method that changes its input before sending it.
 */
package com.welbelia.mobile.repository.enrollment

import android.content.Context

import com.google.gson.Gson

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import app.client.data.network.model.account.CardholderIdentity
import app.client.data.network.model.account.PaperlessPreferences
import app.client.data.network.model.account.PasswordResetRequest
import app.client.data.network.model.account.SignedAgreement
import app.client.data.network.model.account.StatusResponse
import app.client.data.network.model.account.ContactInfoDetails
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * Implements the enrollment calls by forwarding each one to [EnrollmentApi] through
 * [ApiRequestHandler.handleRequest].
 *
 * @see ApiRequestHandler
 */
class EnrollmentRepositoryImpl(
    private val enrollmentAPIService: EnrollmentApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), ProfileDataSource {

    /**
     * The identity model is sent unchanged as the request body.
     */
    override suspend fun confirmIdentity(confirmIdentity: CardholderIdentity): ApiResult<StatusResponse> {
        return handleRequest {
            enrollmentAPIService.confirmIdentityData(confirmIdentity)
        }
    }

    /**
     * Only agreementType is forwarded, so the API's default agreementId is used for every
     * agreement lookup made through here.
     */
    override suspend fun getMemberAgreement(agreementType: String): ApiResult<SignedAgreement> {
        return handleRequest {
            enrollmentAPIService.getMemberAgreement(agreementType = agreementType)
        }
    }

    // The username is sent as a JSON-encoded string body.
    override suspend fun lookupUsername(username: String): ApiResult<StatusResponse> {
        // For an input of bob, Gson produces the quoted literal "bob", which suits the JSON
        // content type the endpoint declares; a new Gson instance is created on every call.
        return handleRequest { enrollmentAPIService.checkUsernameAvailable(Gson().toJson(username)) }
    }

    /**
     * Takes no input; the list of question strings comes straight from the endpoint's ApiResult.
     */
    override suspend fun getSecurityQuestions(): ApiResult<List<String>> {
        return handleRequest { enrollmentAPIService.getSecurityQuestions() }
    }

    override suspend fun saveContactInformation(contactInfo: ContactInfoDetails): ApiResult<StatusResponse> {
        return handleRequest {
            enrollmentAPIService.sendContactInformation(contactInfo)
        }
    }

    override suspend fun saveStatementPreferences(paperlessStatement: PaperlessPreferences): ApiResult<StatusResponse> {
        return handleRequest {
            enrollmentAPIService.saveStatementPreferences(paperlessStatement)
        }
    }

    /**
     * The credentials request is passed through unchanged to the secure setcredentials endpoint.
     */
    override suspend fun setCredentials(setCredentialsDTO: PasswordResetRequest): ApiResult<StatusResponse> {
        return handleRequest {
            enrollmentAPIService.setCredentials(setCredentialsDTO)
        }
    }
}
