/*
 * Declares the maintenance screen's MVI types: an event base with no subtypes, one fixed state
 * object, and a single continue-to-app effect.
 */
package app.ui.maintenance2

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class MaintenanceContract {

    sealed class MaintenanceEvent : UiEvent

    object MaintenanceState : UiState

    sealed class MaintenanceEffect : UiEffect {
        sealed class MaintenanceNavigationEffect : MaintenanceEffect() {
            data object ContinueToApp : MaintenanceNavigationEffect()
        }
    }
}
