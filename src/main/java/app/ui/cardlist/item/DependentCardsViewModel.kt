/*
 * Drives a screen that lists dependents and their cards. It loads dependents from CardsRepository,
 * sorts them, maps them with CardItemMapper into CardState, and turns user events into navigation
 * effects. State changes go through setState, and one-off navigation goes through setEffect from
 * MviViewModel. Card activation and lock-status data are written both to screen state and to the
 * repository, and loadDependents reads them back from the repository before fetching, so saved
 * values reappear on the next load.
 */
package app.ui.cardlist.item

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import cards.dependent.CardsRepository
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.AttachEntryPoint
import com.app.mobile.feature.result.transactions.PreviousScreenHolder
import app.mobile.feature.cards.result.model.CardLockStatus
import app.mobile.feature.cards.result.model.CardState as CardsData
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.data.remote.model.DependentsAndCards
import com.example.app.domain.accounts.AccountsService
import app.ui.cardlist.item.CardModel.CardEffect
import app.ui.cardlist.item.CardModel.CardEvent
import app.ui.cardlist.item.CardModel.CardState
import com.client.app.ui.home.wallet.cardlist.item.CardMapper as CardItemMapper
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class DependentCardsViewModel(
    internal val manageCardsUseCase : CardsRepository,
    private val accountIndividualUseCase: AccountsService,
    analyticsTracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<CardEvent, CardState, CardEffect>(analyticsTracker, savedStateHandle) {

    /**
     * Launched once per view model instance at construction, in viewModelScope, with the tracker
     * and this instance passed to the block.
     */
    init {
        viewModelScope.launch(block = DependentCardsViewModelFirstLoadClosure(analyticsTracker, this))
    }

    /**
     * Starts with an empty dependents list and every flag false, so nothing shows until a load
     * updates state.
     */
    override fun setInitialState(): CardState {
        return CardState(dependents = emptyList(),
            lockedUnLockedCardData = CardLockStatus(isShowLockedCardStatus = false, isShowUnLockedCardStatus = false, last4OfLockedCard = StringDecoder.decode("YNF6I")),
            isLoading = false, isRefreshing = false, isServiceUnavailable = false, isCardActivated = false
        )
    }

    /**
     * Setting isServiceUnavailable and clearing isLoading in the same update means a failed fetch
     * leaves no loading indicator.
     */
    private fun showError() {  setState {  copy( isServiceUnavailable = true, isLoading = false ) } }

    /**
     * Writes the same cleared status to screen state and to the repository, so the next
     * loadDependents restores these values rather than older ones.
     */
    private fun lockCards() {
        val lockCardStatus = CardLockStatus(isShowLockedCardStatus = false, isShowUnLockedCardStatus = false, last4OfLockedCard = StringDecoder.decode("YNF6x"))
        setState { copy(isCardActivated = false, lockedUnLockedCardData = lockCardStatus) }
        manageCardsUseCase.saveCardsData(
            CardsData(isCardActivated = false, lockedUnLockedCardData = lockCardStatus)
        )
    }

    /**
     * Records MANAGE_CARDS as the previous screen in AccountsService before emitting the
     * navigation effect, and also ends any refresh.
     */
    private fun navigateToManageCards() {
        accountIndividualUseCase.setAttachAccountIndividualPreviousScreenInfo(PreviousScreenHolder(AttachEntryPoint.MANAGE_CARDS))
        setState { copy(isRefreshing = false) }
        setEffect { CardEffect.Navigation.NavigateToManageCards }
    }

    /**
     * Sets isLoading and restores saved activation and lock data before the fetch. A success
     * clears isLoading in sortDependents and a failure clears it in showError, while other result
     * types change no state.
     */
    internal suspend fun loadDependents(){

        setState {
            copy(
                isLoading = true,
                isCardActivated = manageCardsUseCase.getCardsData().isCardActivated,
                lockedUnLockedCardData = manageCardsUseCase.getCardsData().lockedUnLockedCardData
            )
        }

        val dependentResponse = manageCardsUseCase.getDependentsCardsDetails()
        when (dependentResponse) {
            is ApiResult.ApiSuccess -> sortDependents(dependentResponse.data)
            is ApiResult.ApiFailure -> {
                dependentResponse.error
                showError()
            }
            else -> Unit // ignore other types
        }
    }

    /**
     * Each selector yields 0 or 1, and compareBy checks them in order, so an earlier key decides
     * before a later one. For example, a spouse with no cards sorts ahead of a dependent of
     * another relationship who has cards, as long as neither matches the first code. Name breaks
     * any remaining ties.
     */
    private suspend fun sortDependents(dependentCards: DependentsAndCards) {
        val sortedDependents = manageCardsUseCase.translateAllDependentsCards(dependentCards.dependents)
        // Matching relationship codes first, then dependents with cards, then those able to order one, then by name
        val sortedList = sortedDependents.sortedWith(
            compareBy(
                { if (it.relationshipCode.equals(StringDecoder.decode("YNF6L"))) 0 else 1 },
                { if (it.relationshipCode.equals(AccountTypes.RelationshipType.RELATIONSHIP_SPOUSE.type)) 0 else 1 },
                { if (!it.cards.isNullOrEmpty()) 0 else 1 },
                {
                    // A dependent counts as able to order only with a non-empty availableCards
                    // list, eligibility, and at least one of the two order conditions true.
                    if (!it.availableCards.isNullOrEmpty() && it.isEligibleForCard &&
                        (it.isDependentAgeLimitForOrderCard || it.isDependentNotTaxEligibleForOrderCard)
                    ) 0 else 1
                },
                { it.name }
            )
        )

        // Replaces the whole dependents list and ends loading in one state update.
        setState {
            copy(
                isLoading = false,
                dependents = CardItemMapper.translate(
                    sortedList
                )
            )
        }
    }

    /**
     * lockCards runs before the when, so each event first clears activation and resets lock status
     * in both state and repository.
     */
    override fun handleEvents(event: CardEvent) {
        lockCards()
        when (event) {
            is CardEvent.Back -> setEffect { CardEffect.Navigation.NavigateBack }
            CardEvent.AddOrEditDependent -> navigateToManageCards()
            CardEvent.PreviousCardDetails -> setEffect { CardEffect.Navigation.ShowMessage }
            is CardEvent.AddCardClicked -> {
                // isLoading is set before the repository save and cleared after the effect is
                // emitted, all inside one coroutine.
                viewModelScope.launch {
                    setState { copy(isLoading = true) }
                    val cardInfo = event.dependentCardsInfo
                    val cardTypeList = cardInfo.availableCards
                    manageCardsUseCase.addNewCardInfo(cardInfo)
                    // Exactly one available card emits ShowCardSelected, while zero or several
                    // cards emit NavigateToSelectCard.
                    if (cardTypeList.size == 1) {
                        setEffect { CardEffect.Navigation.ShowCardSelected }
                    } else {
                        setEffect { CardEffect.Navigation.NavigateToSelectCard }
                    }
                    setState { copy(isLoading = false) }
                }
            }
            is CardEvent.Selected -> {
                // Saves a CardsData that sets only the mapped card details, leaving its other
                // fields at their defaults.
                manageCardsUseCase.saveCardDetailsInfo(
                    CardsData(cardDetailsInfo = with(CardItemMapper) { event.cardItemUI.mapToCardDetailsInfo() })
                )

                setEffect { CardEffect.Navigation.ShowCardAdded }
            }
            is CardEvent.CardStatusClicked -> {
                // The locked status keeps isShowUnLockedCardStatus at its default, while the
                // unlocked status below keeps isShowLockedCardStatus at its default.
                val lockCardStatus = CardLockStatus(isShowLockedCardStatus = false, last4OfLockedCard = StringDecoder.decode("YNF63"))
                setState { copy(lockedUnLockedCardData = lockCardStatus) }
                manageCardsUseCase.saveCardsData(
                    CardsData(lockedUnLockedCardData = lockCardStatus)
                )
            }
            is CardEvent.UnlockedCardStatusClicked -> {
                // Mirrors CardStatusClicked for the unlocked flag, and state and repository
                // receive the same status object.
                val lockCardStatus = CardLockStatus(isShowUnLockedCardStatus = false, last4OfLockedCard = StringDecoder.decode("YNF6D"))
                setState { copy(lockedUnLockedCardData = lockCardStatus) }
                manageCardsUseCase.saveCardsData(
                    CardsData(lockedUnLockedCardData = lockCardStatus)
                )
            }

        }
    }
}
