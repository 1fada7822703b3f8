package ixvora.n739h8.nZDmA2.ui.fees

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * State, events and effects of the investment fees screen (InvestmentsViewModel in this package).
 */
object FeeSettingsState {
    /**
     * The fee amounts arrive as display text, and only the cap is numeric. Each flag is set on its
     * own, and nothing here ties them to one another.
     */
    data class FeeUiState(
        val isLoading: Boolean,
        val isError: Boolean,
        val monthlyFee: String,
        val monthlyFeeCap: Double,
        val advisorMonthlyFee: String,
        val isFeePaidByEmployer: Boolean,
        val isAdvisorFeePaidByEmployer: Boolean,
        val selectedAccount: SelectedAccount?,
        val isSelfDriven: Boolean,
        val isAdvisorGPS: Boolean,
        val isAdvisorAutoPilot: Boolean,
        val showPremiumFee: Boolean,
        val showStandardFee: Boolean,
    ) : UiState

    /** The investment source that the selected account draws from. */
    data class SelectedAccount(val accountType: String, val subAccountId: String)

    /**
     * Close is the screen's only event, and Navigation.Back is its only effect.
     */
    sealed class FeeEvent : UiEvent {
        data object Close : FeeEvent()
    }

    sealed class FeeEffect : UiEffect {
        sealed class Navigation : FeeEffect() {
            data object Back : Navigation()
        }
    }
}
