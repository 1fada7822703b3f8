package com.example.app.ui.screens.investments.rebalance.viewmodel

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.RebalanceFrequency

/** The rebalance settings screen's contract, under the names its view model and host use. */
object RebalanceContract {

    /**
     * No defaults, so every field must be given when the state is built. Either isLoading or
     * isBusy puts up the same blocking dialog in SettingsContent.
     */
    data class RebalanceState(
        val options: List<RebalanceFrequency>,
        val selectedFrequency: RebalanceFrequency?,
        val holdingsPercentText: String,
        val serviceLevel: String?,
        val lastRebalanceDateText: String,
        val isLoading: Boolean,
        val isBusy: Boolean,
        val isAutoRebalanceEligible: Boolean,
        val hasClosedFunds: Boolean,
        val showSubmitError: Boolean,
        val showLoadError: Boolean,
        val isSelfDriven: Boolean,
        val isAdvisorGps: Boolean,
        val isAutoRebalancingEnabled: Boolean,
        val canEnableAutoRebalance: Boolean,
    ) : UiState {
        /**
         * Returns selectedFrequency unchanged, so it is null when no interval is picked.
         */
        fun getSelectedOption(): RebalanceFrequency? = selectedFrequency
    }

    sealed class RebalanceEvent : UiEvent {
        object SetTargetsClicked : RebalanceEvent()
        data class TypeChanged(val type: RebalanceFrequency) : RebalanceEvent()
        data class EnabledChanged(val isEnabled: Boolean) : RebalanceEvent()
        object SubmitClicked : RebalanceEvent()
        object ServiceLevelClicked : RebalanceEvent()
    }

    /**
     * All effects sit under Effects. Only NavigateToUrl carries data (the address); the others are
     * singletons.
     */
    sealed class RebalanceEffect : UiEffect {
        sealed class Effects : RebalanceEffect() {
            object ShowAutoRebalanceSetup : Effects()
            object ShowSetTargets : Effects()
            data class NavigateToUrl(val url: String) : Effects()
            object Retry : Effects()
        }
    }
}
