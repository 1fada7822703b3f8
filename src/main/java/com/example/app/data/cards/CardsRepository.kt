/*
 * Declares the card operations offered to callers, each a suspend call returning ApiResult. It
 * mirrors CardsApi except for history, which takes a bare member id and yields only the list of
 * CardDetails2 instead of the whole CardHistory response.
 */
package com.example.app.data.cards

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.data.remote.model.ActivateCardRequest
import com.app.mobile.data.remote.model.CardActivationResult
import com.app.mobile.data.remote.model.CardDetailsWrapper as CardDetails
import com.app.mobile.data.remote.model.CardDetails2
import com.app.mobile.data.remote.model.CardDetailsResponse
import com.app.mobile.data.remote.model.CardDetailsWrapper
import com.app.mobile.data.remote.model.CardLockRequest
import com.app.mobile.data.remote.model.CardReplacementRequest
import com.app.mobile.data.remote.model.DependentsAndCards
import com.app.mobile.data.remote.model.MemberCardReplaceRequest
import com.app.mobile.data.remote.model.MemberInfo

interface CardsRepository {

    suspend fun getDependentsCardsDetails(memberId:String): ApiResult<DependentsAndCards>

    /**
     * Takes just the member id; building the request body and unwrapping the response happen in
     * the implementation.
     */
    suspend fun getHistoryCards(memberId:String): ApiResult<List<CardDetails2>>

    /**
     * stateAbbr ends up in the request path, not in the body.
     */
    suspend fun getLostCardReplacement(stateAbbr:String,requestReplacementCardData: CardReplacementRequest): ApiResult<CardDetails>

    suspend fun getNewCard(addDependentCardRequestDTO: MemberInfo): ApiResult<CardDetailsWrapper>

   suspend fun getReplacementCard(requestDTO :MemberCardReplaceRequest): ApiResult<CardDetails>

   suspend fun lockUnlockCard(lockUnlockCardRequestDTO: CardLockRequest): ApiResult<CardDetailsResponse>

   suspend fun activateCard(activateCardRequestDTO: ActivateCardRequest): ApiResult<CardActivationResult>

}
