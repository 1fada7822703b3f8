/*
 * Implements CardsRepository on top of CardsApi by extending ApiRequestHandler and running every
 * call inside its handleRequest. The Context, network status, analytics, maintenance and
 * background-event dependencies go up to that base class. Most methods forward their arguments
 * unchanged. History alone builds its own request body from the member id and a decoded constant,
 * then unwraps the response to a plain list.
 */
package com.example.app.data.cards

import android.content.Context

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.app.mobile.data.remote.model.ActivateCardRequest
import com.app.mobile.data.remote.model.CardActivationResult
import com.app.mobile.data.remote.model.CardDetailsWrapper as CardDetails
import com.app.mobile.data.remote.model.CardDetails2
import com.app.mobile.data.remote.model.CardDetailsResponse
import com.app.mobile.data.remote.model.CardDetailsWrapper
import com.app.mobile.data.remote.model.CardLockRequest
import com.app.mobile.data.remote.model.CardReplacementRequest
import com.app.mobile.data.remote.model.DependentsAndCards
import com.app.mobile.data.remote.model.EmployeeIdentity
import com.app.mobile.data.remote.model.MemberCardReplaceRequest
import com.app.mobile.data.remote.model.MemberInfo
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

import runtime.strings.StringDecoder

/**
 * Only cardsAPIService is kept as a property; the other constructor parameters are used solely to
 * construct ApiRequestHandler.
 */
class CardsRepositoryImpl(
    private val cardsAPIService: CardsApi,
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
),
    CardsRepository {
    override suspend fun getDependentsCardsDetails(memberId: String): ApiResult<DependentsAndCards> {
        return handleRequest { cardsAPIService.getDependentsCardsDetails(memberId) }
    }

    override suspend fun getHistoryCards(memberId: String): ApiResult<List<CardDetails2>> {
      return  handleRequest {
            // the same decoded value fills both remaining fields
            val historyParam = StringDecoder.decode("YYMY")
            // Arguments are positional, so the member id must stay the first parameter of
            // EmployeeIdentity.
            val historyCardDetails:EmployeeIdentity = EmployeeIdentity(
                memberId,
                historyParam,
                historyParam,
                )
            val response = cardsAPIService.getHistoryCards(historyCardDetails)

            // On success the CardHistory wrapper is dropped. Only its historyCards list is
            // returned, re-wrapped as ApiSuccess so the type matches List<CardDetails2>.
            if (response is ApiResult.ApiSuccess) {
                ApiResult.ApiSuccess(response.data.historyCards)
            } else {
                // Any other result, such as a failure from the call, also becomes a success. An
                // empty list therefore stands both for no history and for a non-success reply.
                ApiResult.ApiSuccess(emptyList()) // still return ApiSuccess with empty list
            }
        }
    }

    override suspend fun getLostCardReplacement(stateAbbr: String,requestReplacementCardData: CardReplacementRequest): ApiResult<CardDetails> {
       return handleRequest { cardsAPIService.getLostCardReplacement(stateAbbr,requestReplacementCardData) }
    }

    /**
     * As in the other pass-through methods, no fields are read or mapped here; the ApiResult comes
     * straight from handleRequest.
     */
    override suspend fun getNewCard(addDependentCardRequestDTO:MemberInfo): ApiResult<CardDetailsWrapper>  {
       return handleRequest {
            cardsAPIService.getNewCard(addDependentCardRequestDTO)
        }
    }

    override suspend fun getReplacementCard(requestDTO :MemberCardReplaceRequest): ApiResult<CardDetails> {
        return handleRequest {
            cardsAPIService.getReplacementCard(requestDTO)
        }
    }

    override suspend fun lockUnlockCard(lockUnlockCardRequestDTO: CardLockRequest): ApiResult<CardDetailsResponse> {
        return handleRequest {
            cardsAPIService.lockUnlockCard(lockUnlockCardRequestDTO)
        }
    }

    override suspend fun activateCard(activateCardRequestDTO: ActivateCardRequest): ApiResult<CardActivationResult> {
        return handleRequest {
            cardsAPIService.activateCard(activateCardRequestDTO)
        }
    }
}
