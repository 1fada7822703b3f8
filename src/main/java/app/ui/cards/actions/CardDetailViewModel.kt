/*
 * Drives a card detail screen. On creation it reads the current card from the repository, records
 * an analytics action and copies the card into the view state. After that, handleEvents turns each
 * bottom-sheet event into analytics actions, state changes, repository writes and one-shot
 * navigation effects. Several branches save a CardState to the repository just before emitting an
 * effect, so the repository carries data from this screen to the next. Methods that read
 * viewState.value.cardItemDetail see the placeholder from setInitialState until the init coroutine
 * has copied the real card in.
 */
package app.ui.cards.actions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes
import app.ui.cards.actions.CardDetailContract.CardBottomSheetState
import app.ui.cards.actions.CardDetailContract.CardDetailViewData
import app.ui.cards.actions.CardDetailContract.CardItemDetail
import app.ui.cards.actions.CardDetailContract.CardNavigationEvent
import app.ui.cardlist.item.CardModel
import app.ui.common.isInactiveCardForReason
import app.ui.contract.MviViewModel
import cards.dependent.CardsRepository
import app.mobile.feature.cards.result.model.CardInfo
import app.mobile.feature.cards.result.model.CardLockStatus
import app.mobile.feature.cards.result.model.CardRequest
import app.mobile.feature.cards.result.model.CardState
import com.app.mobile.shared.result.providers.AnalyticsTracker
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * Only the repository is kept as a property here. The analytics used by trackAction is therefore
 * the one held by MviViewModel, which receives both constructor arguments.
 */
class CardDetailViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val manageCardsUseCase: CardsRepository
): MviViewModel<CardBottomSheetState, CardDetailViewData, CardNavigationEvent>(
    analytics = analytics, savedStateHandle = savedStateHandle){

    init {
        // Runs in viewModelScope, so the work is cancelled with the view model and the state is
        // filled only after the coroutine has run.
        viewModelScope.launch {
            val card = manageCardsUseCase.getCardsData().cardDetailsInfo
            // A card whose status is either of the two ten-day inactive statuses records the first
            // action name. Every other status records the second.
            if (isInactiveWithinTenDays(card))
                trackAction(StringDecoder.decode("YN6W"))
            else
                trackAction(StringDecoder.decode("YN6x"))

            // Only cardItemDetail is replaced, so isLoading and the sheet and error flags keep
            // whatever values they already hold.
            setState {
                copy(
                    cardItemDetail = mapToCardItemDetail(card)
                )
            }
        }
    }

    /**
     * Every analytics call in this class goes through here with the same second argument of true.
     */
    private fun trackAction(actionName: String) {
        analytics.startCustomAction(actionName, true)
    }
    /**
     * Exactly one of the locked and unlocked banner flags is set to true, depending on the direction that just
     * succeeded.
     */
    private fun requestLockChange(isLock: Boolean) {
        // The last four digits come from the current view state, that is, from the card copied in
        // by init.
        if (isLock)
            manageCardsUseCase.saveCardsData(CardState(
                lockedUnLockedCardData = CardLockStatus(isShowLockedCardStatus = true,
                    last4OfLockedCard = viewState.value.cardItemDetail.lastFourDigits)
            ))
        else
            manageCardsUseCase.saveCardsData(CardState(
                lockedUnLockedCardData = CardLockStatus(isShowUnLockedCardStatus = true,
                    last4OfLockedCard = viewState.value.cardItemDetail.lastFourDigits)
            ))
    }

    /**
     * This is a field-by-field copy.
     */
    private fun mapToCardItemDetail(cardDetailInfo: CardInfo) = with(cardDetailInfo) {
        CardItemDetail(
            cardId = cardId,
            accountId = accountId,
            purseAccountName = purseAccountName,
            number = number,
            dependentName = dependentName,
            expirationDate = expirationDate,
            mailedDate = mailedDate,
            creationDate = creationDate,
            requestedDate = requestedDate,
            lastFourDigits = lastFourDigits,
            status = status,
            image = image,
            supportPhoneNumber = supportPhoneNumber,
            memberLockedDate = memberLockedDate,
            statusReasonType = statusReasonType,
            cardStatusType = cardStatusType,
            cardMessageBanner = cardMessageBanner,
            isHideReplaceCardButton = isHideReplaceCardButton,
            isShowActivateCard = isShowActivateCard
        )
    }

    /**
     * Serves both the LockOptions and UnlockOptions events. The direction comes from isLock, not
     * from the event type, and the two flags together pick one of four start, success and failure
     * action names.
     */
    private fun handleLockUnlock(isLock: Boolean, isCardNotActivated: Boolean) {
        if (isCardNotActivated) {
            if (isLock)
                trackAction(StringDecoder.decode("YN6oT"))
            else
                trackAction(StringDecoder.decode("YN6oG"))

        }
        else {
            if (isLock)
                trackAction(StringDecoder.decode("YN6oC"))
            else
                trackAction(StringDecoder.decode("YN6ol"))
        }
        // Closes the sheet and clears any earlier error before the request, so a retry does not
        // show a stale error banner. isLoading stays true until the coroutine reaches one of its
        // two branches.
        setState { copy(isLoading = true, shouldShowLockUnlockCardBottomSheet = false, showServiceErrorMessage = false) }
        viewModelScope.launch {
            val isSuccessful = manageCardsUseCase.lockUnlockCard(isLock)
            if (isSuccessful) {
                if (isCardNotActivated) {
                    if (isLock)
                        trackAction(StringDecoder.decode("YN6oM"))
                    else
                        trackAction(StringDecoder.decode("YN6om"))
                } else {
                    if (isLock)
                        trackAction(StringDecoder.decode("YN6oV"))
                    else
                        trackAction(StringDecoder.decode("YN6oi"))
                }
                // On success the order is fixed: loading is cleared, then the lock status is
                // written to the repository, and only then is the navigation effect emitted, so
                // the next screen can read the saved status.
                setState { copy(isLoading = false) }
                requestLockChange(isLock)
                setEffect {
                    CardNavigationEvent.CardNavigation.ToActivateCard
                }
            }
            else {
                if (isCardNotActivated) {
                    if (isLock)
                        trackAction(StringDecoder.decode("YN6ou"))
                    else
                        trackAction(StringDecoder.decode("YN6oB"))
                } else {
                    if (isLock)
                        trackAction(StringDecoder.decode("YN6on"))
                    else
                        trackAction(StringDecoder.decode("YN6op"))
                }
                // On failure the user stays on this screen with the error flag set. The
                // ActivateCardSheet event is what clears it again.
                setState { copy(isLoading = false, showServiceErrorMessage = true) }
            }
        }
    }
    /**
     * Used only for the Dismissed event.
     */
    private fun sendNavigationEffect() {
        setEffect {
            CardNavigationEvent.CardNavigation.ToReplaceCard
        }
    }
    /**
     * Both fields must match. For example, a card whose cardStatusType equals INACTIVE's value but
     * whose statusReasonType holds any other reason yields false. This check compares strings,
     * while isInactiveWithinTenDays compares the status enum.
     */
    private fun isInactiveWithReason(cardDetailInfo: CardInfo): Boolean =
        (cardDetailInfo.cardStatusType == CardModel.CardStatus.INACTIVE.value &&
                cardDetailInfo.statusReasonType == StringDecoder.decode("YN6oc"))
    /**
     * Either of the two ten-day inactive statuses counts as true. Any other status, including the
     * NONE placeholder, gives false.
     */
    private fun isInactiveWithinTenDays(cardDetailInfo: CardInfo): Boolean =
        (cardDetailInfo.status == CardModel.CardStatus.INACTIVE_BEFORE_10_DAYS ||
                cardDetailInfo.status == CardModel.CardStatus.INACTIVE_AFTER_10_DAYS)
    /**
     * Builds the request entirely from view state, not from the repository. nameOnCard is taken
     * from purseAccountName.
     */
    private fun requestReplacementCard() {
        val card = viewState.value.cardItemDetail
        val cardRequest = CardRequest(
            cardId = card.cardId,
            dependentName = card.dependentName,
            nameOnCard = card.purseAccountName,
            requestedDate = card.requestedDate,
            lastFourDigits = card.lastFourDigits
        )

        // The card status and reason are passed separately from this class's own predicates, and
        // the result travels with the request.
        val isCardNotActivated = isInactiveCardForReason(
            cardStatus = card.status, statusReasonType = card.statusReasonType
        )
        // The request is saved before the effect is emitted, so the destination reads it from the
        // repository.
        manageCardsUseCase.saveCardsData(
            CardState(activateCard = cardRequest, isCardMemberLockedAndNotActivated = isCardNotActivated)
        )
        setEffect {
            CardNavigationEvent.CardNavigation.ToUnlockCard
        }
    }
    private fun addReplacementCard(
        cardId: String,
        dependentName: String,
        supportPhoneNumber: String,
        accountName: String,
        isCardLocked: Boolean,
        isCardNotActivated: Boolean
    ) {
        // The navigation effect follows addReplacementCard in the same coroutine, so it is sent
        // only once that call has returned normally.
        viewModelScope.launch {
            manageCardsUseCase.addReplacementCard(
                cardId = cardId,
                dependentName = dependentName,
                supportPhoneNumber = supportPhoneNumber,
                accountName = accountName,
                isCardLocked = isCardLocked,
                isCardNotActivated = isCardNotActivated
            )
            setEffect {
                CardNavigationEvent.CardNavigation.ToCardDetails
            }
        }
    }

    /**
     * Events split into three kinds: analytics only, state flags only, and repository writes
     * followed by a navigation effect. The lock and unlock work is delegated to handleLockUnlock.
     */
    override fun handleEvents(event: CardBottomSheetState) {
        when (event) {
            CardBottomSheetState.Dismissed -> sendNavigationEffect()
            is CardBottomSheetState.LockCardInfo -> {
                // These checks read the repository's card, not the view state. The reason check
                // runs first, so a card that matches both predicates records the first action
                // name.
                if (isInactiveWithReason(manageCardsUseCase.getCardsData().cardDetailsInfo))
                    trackAction(StringDecoder.decode("YN6oR"))
                else if (isInactiveWithinTenDays(manageCardsUseCase.getCardsData().cardDetailsInfo))
                    trackAction(StringDecoder.decode("YN6oz"))
                else
                    trackAction(StringDecoder.decode("YN6oa"))

                // The two flags are computed independently, so both can be true at once even
                // though the analytics branch above recorded only one action.
                addReplacementCard(
                    cardId = event.cardId,
                    dependentName = event.dependentName,
                    supportPhoneNumber = event.supportPhoneNumber,
                    accountName = event.accountName,
                    isCardLocked = isInactiveWithReason(manageCardsUseCase.getCardsData().cardDetailsInfo),
                    isCardNotActivated = isInactiveWithinTenDays(manageCardsUseCase.getCardsData().cardDetailsInfo)
                )
            }
            is CardBottomSheetState.ConfirmOptions -> {
                // Records one of four action names from the isCardNotActivated and isLock
                // combination, then opens the lock/unlock sheet. No repository call happens until
                // a later LockOptions or UnlockOptions event.
                if (event.isCardNotActivated) {
                    if (event.isLock)
                        trackAction(StringDecoder.decode("YN6o4"))
                    else
                        trackAction(StringDecoder.decode("YN6oJ"))
                } else {
                    if (event.isLock)
                        trackAction(StringDecoder.decode("YN6oK"))
                    else
                        trackAction(StringDecoder.decode("YN6oe"))
                }
                setState { copy(shouldShowLockUnlockCardBottomSheet = true) }
            }
            // Only closes the lock/unlock sheet. Loading and error flags are left unchanged.
            CardBottomSheetState.ReplaceCardSheet -> {
                setState { copy(shouldShowLockUnlockCardBottomSheet = false) }
            }
            is CardBottomSheetState.LockOptions -> handleLockUnlock(event.isLock, event.isCardNotActivated)
            is CardBottomSheetState.UnlockOptions -> handleLockUnlock(event.isLock, event.isCardNotActivated)
            // Clears the error set by a failed lock or unlock, leaving every other flag as it was.
            CardBottomSheetState.ActivateCardSheet -> {
                setState { copy(showServiceErrorMessage = false) }
            }

            is CardBottomSheetState.LockConfirm -> {
                // Records the action before requestReplacementCard saves its data and emits its
                // effect.
                trackAction(StringDecoder.decode("YN6og"))
                requestReplacementCard()
            }

            CardBottomSheetState.Hidden ->  {
                // Saves only the card id, marked as coming from card details, for the screen
                // reached by the effect below.
                manageCardsUseCase.saveCardsData(CardState(
                    cardId = viewState.value.cardItemDetail.cardId, isFromCardDetails = true
                ))
                setEffect {
                    CardNavigationEvent.CardNavigation.ToLockCard
                }
            }

            CardBottomSheetState.LoadingSheet ->  {
                // Records an analytics action only, with no state change or navigation.
                trackAction(StringDecoder.decode("YN6oj"))
            }
        }
    }

    /**
     * Supplies placeholder card fields until init copies the repository's card over them. status
     * is NONE, so neither inactive predicate matches, and image is null.
     */
    override fun setInitialState(): CardDetailViewData =
        CardDetailViewData(
            isLoading = false,
            cardItemDetail = CardItemDetail(
                cardId = StringDecoder.decode("YN6oh"),
                accountId = StringDecoder.decode("YN6oS"),
                purseAccountName = StringDecoder.decode("YN6o2"),
                number = StringDecoder.decode("YN6od"),
                dependentName = StringDecoder.decode("YN6os"),
                expirationDate = StringDecoder.decode("YN6ot"),
                mailedDate = StringDecoder.decode("YN66Z"),
                creationDate = StringDecoder.decode("YN660"),
                requestedDate = StringDecoder.decode("YN66Y"),
                lastFourDigits = StringDecoder.decode("YN66o"),
                status = CardModel.CardStatus.NONE,
                image = null,
                supportPhoneNumber = StringDecoder.decode("YN666"),
                memberLockedDate = StringDecoder.decode("YN66F"),
                statusReasonType = StringDecoder.decode("YN665"),
                cardStatusType = StringDecoder.decode("YN66N"),
                cardMessageBanner = AccountTypes.CardMessageBanner.NONE,
                isHideReplaceCardButton = false,
                isShowActivateCard = false
            ),
            shouldShowLockUnlockCardBottomSheet = false,
            showServiceErrorMessage = false
        )

}
