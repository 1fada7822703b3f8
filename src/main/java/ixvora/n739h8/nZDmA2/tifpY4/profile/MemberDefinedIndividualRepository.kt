/*
 * Wraps a remote member-individual service so that each call runs through the inherited
 * handleRequest and yields an ApiResult. Create, update and remove first call getAntiForgeryToken,
 * which fetches a page and cuts a fixed-length token out of its text. That token is then passed
 * along with the write request. If getting the token fails, its error is returned and the write
 * request is never sent. The list and plan-restriction reads call the service directly, without a
 * token.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import app.core.data.remote.api.member.model.MemberDefinedIndividual
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

/**
 * Implements MemberDefinedIndividualApi by delegating to accountIndividualAPIService, and passes
 * the other constructor arguments straight to the ApiRequestHandler base.
 */
class MemberDefinedIndividualRepository(
    internal val accountIndividualAPIService: MemberDefinedIndividualApi2,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler,
) : ApiRequestHandler(
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
),MemberDefinedIndividualApi{
    companion object {
        /**
         * Number of characters taken as the token, and getAntiForgeryToken requires this many to
         * be present after the start offset.
         */
        private const val TOKEN_LENGTH: Int = 260
        private val INDEXED_VALUE: String = StringDecoder.decode("YYkf")
    }

    override suspend fun createMemberDefinedIndividual(memberDefinedIndividualDTO: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual> =
        getAntiForgeryToken().let { tokenResult ->
            if (tokenResult is ApiResult.ApiSuccess<String>) {
                handleRequest {
                    accountIndividualAPIService.createMemberDefinedIndividual(
                        tokenResult.data,
                        memberDefinedIndividualDTO
                    )
                }
            } else {
                // A failed token fetch is passed through with its own error, so the create request
                // is never sent.
                ApiResult.ApiFailure(tokenResult.errorOrNull!!)
            }
        }

    override suspend fun getAntiForgeryToken(): ApiResult<String> {
        val result = handleRequest {
            accountIndividualAPIService.getAntiForgeryToken()
        }
        // A null success payload becomes the text "null" here, which has no marker and so fails.
        return if (result is ApiResult.ApiSuccess<*>) {
            // A page without the marker, or too short to hold the whole token after it, gives a
            // failure rather than a wrong token.
            val dataString = result.dataOrNull.toString()
            // The token starts 30 characters after the located text and has a fixed length
            val markerIndex = dataString.indexOf(StringDecoder.decode("YYkG"))
            // With the marker at index 100, startIndex is 130, the page must be at least 390
            // characters long, and the token is characters 130 to 389.
            val startIndex = markerIndex + 30
            // The marker check must come first, because a missing marker gives -1 and startIndex
            // 29, which would otherwise pass the length test on any long page.
            if (markerIndex < 0 || dataString.length < startIndex + TOKEN_LENGTH) return ApiResult.ApiFailure(ApiResult.ApiError())
            ApiResult.ApiSuccess(
                dataString.substring(
                    startIndex, startIndex + TOKEN_LENGTH
                )
            )
        } else {
            ApiResult.ApiFailure(result.errorOrNull!!)
        }
    }

    /**
     * Reads need no token, and the list result is returned just as handleRequest produces it.
     */
    override suspend fun getMemberDefinedIndividuals(): ApiResult<List<MemberDefinedIndividual>> =
        handleRequest {
            accountIndividualAPIService.getMemberDefinedIndividuals()
        }

    override suspend fun getPlanRestrictions(): ApiResult<Int> = handleRequest {
        accountIndividualAPIService.getPlanRestrictions()
    }

    override suspend fun removeMemberDefinedIndividual(memberDTO: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual> =
        getAntiForgeryToken().let { tokenResult ->
            if (tokenResult is ApiResult.ApiSuccess<String>) {
                // Follows the same token-first flow as create, but the request is built by
                // RemoveMemberDefinedIndividualLambda from this repository, the token result and
                // the member.
                handleRequest(RemoveMemberDefinedIndividualLambda(this, tokenResult, memberDTO))
            } else {
                ApiResult.ApiFailure(tokenResult.errorOrNull!!)
            }
        }

    override suspend fun updateMemberDefinedIndividual(updatedInfo: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual> =
        getAntiForgeryToken().let { tokenResult ->
            if (tokenResult is ApiResult.ApiSuccess<String>) {
                // Each write fetches its own token, so every update makes two service calls, with
                // the token request always sent first.
                handleRequest {
                    accountIndividualAPIService.updateMemberDefinedIndividual(
                        tokenResult.data,
                        updatedInfo
                    )
                }
            } else {
                ApiResult.ApiFailure(tokenResult.errorOrNull!!)
            }
        }
}
