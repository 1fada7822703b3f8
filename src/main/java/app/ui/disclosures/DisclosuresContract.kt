/*
 * Declares the disclosures screen's MVI types: a data-free state, one back-click event and one
 * navigate-back effect.
 */
package app.ui.disclosures

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class DisclosuresContract {

    /**
     * An object because the screen holds no changing data.
     */
    data object DisclosuresState : UiState

    sealed class DisclosuresEvent : UiEvent {
        data object BackClicked : DisclosuresEvent()
    }

    sealed class DisclosuresEffect : UiEffect {
        sealed class NavigationEffect : DisclosuresEffect() {
            data object NavigateBack : NavigationEffect()
        }
    }
}
