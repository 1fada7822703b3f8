/*
 * Declares card operations. Suspend calls fetch dependents' cards and card history, request lost
 * or replacement cards, lock or unlock a card, add a dependent card and activate one, each
 * returning a result wrapper. Separately, cardsData, saveCardsData and clear manage a held
 * CardState without suspension.
 */
package app.cards.repository

import com.app.mobile.data.remote.model.ActivateCardRequest
import com.app.mobile.data.remote.model.CardActivationResult
import com.app.mobile.data.remote.model.CardDetailsWrapper as CardDetails
import com.app.mobile.data.remote.model.CardDetailsResponse
import com.app.mobile.data.remote.model.CardDetailsWrapper
import com.app.mobile.data.remote.model.CardLockRequest
import com.app.mobile.data.remote.model.CardReplacementRequest
import com.app.mobile.data.remote.model.DependentsAndCards
import com.app.mobile.data.remote.model.CardDetails2 as HistoryCard
import com.app.mobile.data.remote.model.MemberCardReplaceRequest
import com.app.mobile.data.remote.model.MemberInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.mobile.feature.cards.result.model.CardState

interface CardsRepository {

    /**
     * Read without suspension; its value is set through saveCardsData and reset through clear.
     */
    val cardsData: CardState

    suspend fun getDependentsCardsDetails(memberId: String): ConfirmResult<DependentsAndCards>

    /**
     * HistoryCard is an alias of CardDetails2, a different model from the one the replacement
     * calls return.
     */
    suspend fun getHistoryCards(memberId: String): ConfirmResult<List<HistoryCard>>

    /**
     * CardDetails is an import alias of CardDetailsWrapper, so this call, getReplacementCard and
     * addDependentCard all return the same model type.
     */
    suspend fun getLostCardReplacement(
        stateAbbr: String,
        requestReplacementCardData: CardReplacementRequest,
    ): ConfirmResult<CardDetails>

    suspend fun getReplacementCard(requestDTO: MemberCardReplaceRequest): ConfirmResult<CardDetails>

    suspend fun lockUnlockCard(lockUnlockCardRequestDTO: CardLockRequest): ConfirmResult<CardDetailsResponse>

    fun saveCardsData(cardsData: CardState)

    suspend fun addDependentCard(addDependentCardRequestDTO: MemberInfo): ConfirmResult<CardDetailsWrapper>

    suspend fun activateCard(activateCardRequestDTO: ActivateCardRequest): ConfirmResult<CardActivationResult>

    fun clear()
}
