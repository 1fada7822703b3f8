/*
 * Declares the contract types for one settings screen: an immutable state snapshot (UiState), user
 * actions (UiEvent) and one-off navigation effects (UiEffect). They hold no logic and only carry
 * values.
 */
package app.ui.investments.viewmodel

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.RebalanceFrequency

class RebalanceSettings {
    /**
     * Every field is required with no defaults, so each new state comes from a full constructor
     * call or copy(); only lastRebalanceDate and selectedOption may be null.
     */
    data class SettingsViewState(
        val isLoading: Boolean,
        val isUpdating: Boolean,
        val hasPendingTrades: Boolean,
        val hasClosedFunds: Boolean,
        val isSaveRequestFailed: Boolean,
        val isServiceUnavailable: Boolean,
        val isSelfDriven: Boolean,
        val isAdvisorGPS: Boolean,
        val advisorServiceLevel: String,
        val isAutoRebalancingEnabled: Boolean,
        val lastRebalanceDate: String?,
        val alignmentPercent: String,
        val rebalancingIntervalItems: List<RebalanceFrequency>,
        val selectedOption: RebalanceFrequency?,
        val isSettingsUpdateAllowed:Boolean,
    ) : UiState

    /**
     * Being sealed, a when over these actions can be exhaustive without an else branch.
     */
    sealed class SettingsAction : UiEvent {
        data class SetAutoRebalance(val isEnabled: Boolean) : SettingsAction()

        object Save : SettingsAction()

        object Reset : SettingsAction()
        data class SelectInterval(val type: RebalanceFrequency) : SettingsAction()
        object Cancel : SettingsAction()
    }

    sealed class SettingsEvent : UiEffect {
        /**
         * Every effect currently declared is a Navigation.
         */
        sealed class Navigation : SettingsEvent() {
            data class OpenUrl(val url: String) : Navigation()
            object Close : Navigation()
            object Retry : Navigation()
            object Refresh : Navigation()
        }
    }
}
