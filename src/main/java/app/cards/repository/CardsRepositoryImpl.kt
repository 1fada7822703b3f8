/*
 * Implements the cards repository with two paths that never touch each other. Every suspend call
 * passes its arguments unchanged to the injected service and returns the service's result as it
 * is, with no mapping or caching. Only cardsData, saveCardsData and clear reach the CardsStore. A
 * card fetched from the service therefore shows up in cardsData only after a caller passes a
 * CardState to saveCardsData.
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
import com.example.app.data.cards.CardsRepository as CardsService
import app.state.cards.CardsStore

// Remote calls go to the service; the cards data is held in memory.
class CardsRepositoryImpl(
    private val cardsService: CardsService,
    private val cardsMemoryStorage: CardsStore,
) : CardsRepository {
    /**
     * A getter rather than a stored field, so each read asks the store and reflects the latest
     * save or clear.
     */
    override val cardsData: CardState
        get() = cardsMemoryStorage.get()

    /**
     * Empties only the in-memory store; no service call is made.
     */
    override fun clear() {
        cardsMemoryStorage.clear()
    }

    override suspend fun getDependentsCardsDetails(memberId: String): ConfirmResult<DependentsAndCards> {
        return cardsService.getDependentsCardsDetails(memberId)
    }

    override suspend fun getHistoryCards(memberId: String): ConfirmResult<List<HistoryCard>> {
        return cardsService.getHistoryCards(memberId)
    }

    override suspend fun getLostCardReplacement(
        stateAbbr: String,
        requestReplacementCardData: CardReplacementRequest,
    ): ConfirmResult<CardDetails> {
        return cardsService.getLostCardReplacement(stateAbbr, requestReplacementCardData)
    }

    /**
     * The parameter is named request, not the interface's requestDTO. Kotlin resolves named
     * arguments by the static type at the call site, so callers holding the interface type still
     * use requestDTO.
     */
    override suspend fun getReplacementCard(request: MemberCardReplaceRequest): ConfirmResult<CardDetails> {
        return cardsService.getReplacementCard(request)
    }

    override suspend fun lockUnlockCard(lockUnlockCardRequestDTO: CardLockRequest): ConfirmResult<CardDetailsResponse> {
        return cardsService.lockUnlockCard(lockUnlockCardRequestDTO)
    }

    override fun saveCardsData(cardsData: CardState) {
        cardsMemoryStorage.save(cardsData)
    }

    /**
     * Goes to the service's getNewCard, the only forwarding call here whose service method name
     * differs from its own.
     */
    override suspend fun addDependentCard(addDependentCardRequestDTO: MemberInfo): ConfirmResult<CardDetailsWrapper> {
        return cardsService.getNewCard(addDependentCardRequestDTO)
    }

    override suspend fun activateCard(activateCardRequestDTO: ActivateCardRequest): ConfirmResult<CardActivationResult> {
        return cardsService.activateCard(activateCardRequestDTO)
    }
}
