package ixvora.n739h8.nZDmA2.ui.cardentry

import app.ui.cardlist.item.CardModel
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Card activation: the member types the last four digits of the selected card and submits them.
 */
class CardEntryContract {

    /**
     * What the screen sends; CardEntryEvent holds the one-time effects despite its name.
     */
    sealed class CardEntryAction : UiEvent {
        data object Dismiss : CardEntryAction()
        data class DigitsChanged(val digits: String) : CardEntryAction()
        data object Submit : CardEntryAction()
    }

    /**
     * showError marks digits that do not match the card; isLocked marks a card the service would
     * not activate.
     */
    data class CardEntryUiState(
        val isLoading: Boolean,
        val lastFourDigitsEntered: String,
        val showError: Boolean,
        val isLocked: Boolean,
        val selectedCard: CardModel.CardItem?,
        val isIncompleteCardField: Boolean,
        val isCardMemberLockedAndNotActivated: Boolean
    ) : UiState

    /**
     * Effects, not input: each navigation case is consumed once by the screen.
     */
    sealed class CardEntryEvent : UiEffect {
        sealed class CardEntryNavigation : CardEntryEvent() {
            data object ConfirmNavigation : CardEntryNavigation()
            data object DismissNavigation : CardEntryNavigation()
        }
    }
}
