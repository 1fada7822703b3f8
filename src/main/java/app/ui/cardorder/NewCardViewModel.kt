/*
 * Drives the new-card ordering screen. When it is built, it loads the cards available to order,
 * and it stores the card account the user picks. On confirm, it either flags that no account was
 * picked or saves the chosen account through the repository and sends a closing effect. State
 * changes are setState copies of CardOrderState and one-off navigation goes through setEffect.
 * Both come from MviViewModel, and all user events arrive through handleEvents.
 */
package app.ui.cardorder

import androidx.lifecycle.SavedStateHandle

import app.ui.contract.MviViewModel
import app.ui.cardorder.CardOrderContent.CardOrderEffect
import app.ui.cardorder.CardOrderContent.CardOrderEvent
import app.ui.cardorder.CardOrderContent.CardOrderState

import cards.dependent.CardsRepository

import com.app.mobile.shared.result.providers.AnalyticsTracker

import runtime.strings.StringDecoder

class NewCardViewModel(
    private val manageCardsUseCase: CardsRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<CardOrderEvent, CardOrderState, CardOrderEffect>(analytics, savedStateHandle) {

    /**
     * The available cards replace the empty list from setInitialState as soon as the view model is
     * built, so getNewCardInfo runs once per instance.
     */
    init {
        setState {
            copy(
                availableCardToOrder = manageCardsUseCase.getNewCardInfo().availableCards
            )
        }
    }

    override fun setInitialState(): CardOrderState =
        CardOrderState(
            isNoAccountSelected = false,
            availableCardToOrder = emptyList(),
            selectedCardAccountID = null
        )

    override fun handleEvents(event: CardOrderEvent) {
        when (event) {
            is CardOrderEvent.BackClicked -> {
                setEffect {
                    CardOrderEffect.ClosingEffect.Confirmed
                }
            }

            is CardOrderEvent.CardSelected -> {
                // Selecting a card only stores its account ID and does not reset
                // isNoAccountSelected, so a flag raised by an earlier confirm stays set.
                setState {
                    copy(selectedCardAccountID = event.cardAccount.cardAccountId)
                }
            }

            CardOrderEvent.ConfirmClicked -> {
                // With no account selected, confirming only sets the no-account flag; nothing is
                // saved and no effect is sent.
                if (viewState.value.selectedCardAccountID == null) {
                    setState {
                        copy(isNoAccountSelected = true)
                    }
                } else {
                    manageCardsUseCase.setAccountForNewCard(
                        selectedCardAccountID = viewState.value.selectedCardAccountID ?: StringDecoder.decode("YN5r")
                    )
                    setEffect { CardOrderEffect.ClosingEffect.Cancelled }
                }
            }

        }
    }
}
