/*
 * Drives the card-entry screen through actions, state copies and one-shot effects. DigitsChanged
 * stores at most four characters and recomputes whether the field is incomplete. Submit compares
 * the stored digits with the selected card's last four digits. On a match, a coroutine asks the
 * repository whether a replacement can be requested, updates the loading and lock flags, and on
 * success saves the card as activated and emits a dismiss effect. The initial state holds a
 * placeholder card, which the init block replaces with the card mapped from repository data.
 */
package ixvora.n739h8.nZDmA2.ui.cardentry

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.mobile.feature.cards.result.model.CardState
import cards.dependent.CardsRepository
import app.main.AccountTypes.CardMessageBanner
import app.ui.common.TextFormatter
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryAction
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryEvent
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryUiState
import com.client.app.ui.home.wallet.cardlist.item.CardMapper as CardItemMapper
import app.ui.cardlist.item.CardModel.CardItem
import app.ui.cardlist.item.CardModel.CardStatus
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class CardEntryViewModel(

    private val manageCardsUseCase: CardsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,

    ) : MviViewModel<CardEntryAction, CardEntryUiState, CardEntryEvent>(
    analytics,
    savedStateHandle
) {

    /**
     * Reads card data from the repository without suspending, so selectedCard holds the mapped
     * card before any Submit compares digits against it.
     */
    init {
        val cardsData = manageCardsUseCase.getCardsData()
        val activateCard = with(CardItemMapper) { cardsData.activateCard.mapToCardItemUI() }
        val cardMemberLocked = cardsData.isCardMemberLockedAndNotActivated
        setState {
            copy(
                selectedCard = activateCard,
                isCardMemberLockedAndNotActivated = cardMemberLocked
            )
        }
    }

    /**
     * Recomputes isIncompleteCardField from the stored digits. For example, "12" has length 2, so
     * the field is marked incomplete, while "1234" clears the flag.
     */
    private fun updateSubmitEnabled() {
        // Submit stays disabled until exactly four characters are stored. DigitsChanged already
        // caps input at four, so shorter input is the only incomplete case.
        val isIncomplete = viewState.value.lastFourDigitsEntered.length != 4
        setState {
            copy(
                isIncompleteCardField = isIncomplete,
            )
        }
    }

    private fun verifyAndSaveCard() {
        analytics.startCustomAction(StringDecoder.decode("Y5tG"), true)
        // Falls back to a fixed decoded string when no card is selected, so the comparison still
        // runs against a non-null value.
        val actualLastFourDigits: String =
            viewState.value.selectedCard?.lastFourDigits ?: StringDecoder.decode("Y5tC")
        val enteredLastFourDigits: String = viewState.value.lastFourDigitsEntered
        if (enteredLastFourDigits == actualLastFourDigits) {
            // Loading is set before the launch so the screen shows progress while the repository
            // call runs.
            setState {
                copy(
                    isLoading = true
                )
            }
            viewModelScope.launch {
                // This result sets the lock flag and picks the branch below. When it is false,
                // isLocked becomes true and nothing is saved.
                val canRequestReplacement = manageCardsUseCase.canRequestReplacementCard()
                setState {
                    copy(
                        isLoading = false,
                        showError = false,
                        isLocked = canRequestReplacement.not()
                    )
                }
                if (canRequestReplacement) {
                    analytics.startCustomAction(StringDecoder.decode("Y5t0M"), true)

                    // Activation is saved before the dismiss effect is emitted, so the screen is
                    // dismissed only after saveCardsData returns.
                    manageCardsUseCase.saveCardsData(
                        CardState(
                            isCardActivated = true
                        )
                    )

                    setEffect { CardEntryEvent.CardEntryNavigation.DismissNavigation }
                } else {
                    analytics.startCustomAction(StringDecoder.decode("Y5t0m"), true)
                }
            }
        } else {
            // A mismatch shows the error without calling the repository and leaves isLoading
            // unchanged.
            setState { copy(showError = true, isLocked = false) }
        }
    }

    /**
     * Dismiss only navigates back. Verification runs on Submit.
     */
    override fun handleEvents(event: CardEntryAction) {
        when (event) {
            CardEntryAction.Dismiss -> {
                setEffect { CardEntryEvent.CardEntryNavigation.ConfirmNavigation }
            }

            is CardEntryAction.DigitsChanged -> {
                // limitTextLength caps the input at four characters before it is stored.
                // updateSubmitEnabled is called afterwards to derive the completeness flag from
                // the stored digits.
                setState {
                    copy(
                        lastFourDigitsEntered = TextFormatter.limitTextLength(
                            input = event.digits,
                            charsLimit = 4

                        )
                    )
                }
                updateSubmitEnabled()
            }

            CardEntryAction.Submit -> {
                verifyAndSaveCard()
            }

        }
    }

    /**
     * Placeholder state used until init replaces selectedCard. isIncompleteCardField starts true,
     * so the field counts as incomplete until the first DigitsChanged.
     */
    override fun setInitialState(): CardEntryUiState = CardEntryUiState(
        isLoading = false,
        lastFourDigitsEntered = StringDecoder.decode("Y5t00"),
        showError = false,
        isLocked = false,
        selectedCard = CardItem(
            StringDecoder.decode("Y5ta"),
            StringDecoder.decode("Y5t4"),
            StringDecoder.decode("Y5tJ"),
            StringDecoder.decode("Y5tK"),
            StringDecoder.decode("Y5te"),
            StringDecoder.decode("Y5tg"),
            StringDecoder.decode("Y5tj"),
            StringDecoder.decode("Y5th"),
            StringDecoder.decode("Y5tS"),
            StringDecoder.decode("Y5t2"),
            CardStatus.NONE,
            null,
            StringDecoder.decode("Y5td"),
            StringDecoder.decode("Y5ts"),
            StringDecoder.decode("Y5tt"),
            StringDecoder.decode("Y5t0Z"),
            CardMessageBanner.NONE
        ),
        isIncompleteCardField = true,
        isCardMemberLockedAndNotActivated = false
    )
}
