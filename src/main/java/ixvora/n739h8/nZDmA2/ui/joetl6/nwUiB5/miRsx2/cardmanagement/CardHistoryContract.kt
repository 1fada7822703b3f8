/*
 * Defines the card-history screen's contract: one back-press event, a state holding loading,
 * service-unavailable and dependents fields, and one navigate-back effect.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import app.ui.cardlist.item.CardModel

class CardHistoryContract {
    sealed class HistoryEvent: UiEvent {
        data object BackPressed: HistoryEvent()
    }

    /**
     * isServiceUnavailable and dependents have no defaults, so every construction must supply
     * them.
     */
    data class HistoryState(
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean,
        val dependents: List<CardModel.Dependent>
    ): UiState

    sealed class HistoryEffect: UiEffect {
        sealed class Navigation: HistoryEffect() {
            object NavigateBack : Navigation()
        }
    }
}
