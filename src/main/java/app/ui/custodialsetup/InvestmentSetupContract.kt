/*
 * Declares what an investment setup screen and its view model exchange: user events going in,
 * one-shot navigation effects coming out, and the state snapshot the view renders.
 */
package app.ui.custodialsetup

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent

class InvestmentSetupContract {
    sealed class Effect : UiEffect {
        sealed class NavigationEffect : Effect() {
            object ContinueToNext : NavigationEffect()
            object CloseScreen : NavigationEffect()
        }
    }

    sealed class Event : UiEvent {
        object AgreeClicked : Event()

        object NextClicked : Event()
        object BackClicked : Event()
    }

    /**
     * Each flag is an independent boolean, so more than one can be true at once.
     */
    data class UiState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val custodialAgreement: String,
        val managerName: String,
        val isError: Boolean,
        val isSaving: Boolean,
    ) : app.ui.contract.UiState
}
