/*
 * Defines the contract between the card-order screen and its state owner. It covers the events the
 * screen sends, the closing effects that end it and the immutable state it renders.
 */
package app.ui.cardorder

import app.ui.cardlist.item.CardModel
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class CardOrderContent {

    sealed class CardOrderEvent: UiEvent {
        data object ConfirmClicked: CardOrderEvent()
        data class CardSelected(val cardAccount: CardModel.CardAccount): CardOrderEvent()
        data object BackClicked: CardOrderEvent()
    }

    sealed class CardOrderEffect: UiEffect {

        sealed class ClosingEffect: CardOrderEffect() {
            data object Confirmed: ClosingEffect()
            data object Cancelled: ClosingEffect()
        }
    }
    /**
     * A null selectedCardAccountID means no account is selected.
     */
    data class CardOrderState(
        val isNoAccountSelected: Boolean,
        val availableCardToOrder: List<CardModel.CardAccount>,
        val selectedCardAccountID: String?,
    ): UiState

}
