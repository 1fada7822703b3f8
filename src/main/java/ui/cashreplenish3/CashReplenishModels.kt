package ui.cashreplenish3

import app.finance.data.network.api.model.CashReplenishOption
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The investment set-up's cash replenish step: the member picks one of the HSA's threshold options, kept
 * for the set-up. The results carry the host's names: `DeniedFailure` ends the step (the host goes on),
 * `UnavailableFailure` leaves it (back, or no settings to offer).
 */
class CashReplenishModels {
    data class CashReplenishSetupState(
        val isLoading: Boolean = true,
        val options: List<CashReplenishOption> = emptyList(),
        val selectedOption: CashReplenishOption? = null
    ) : UiState

    sealed class CashReplenishAction : UiEvent {
        data class OptionSelected(val option: CashReplenishOption) : CashReplenishAction()
        data object ContinueClicked : CashReplenishAction()
        data object BackClicked : CashReplenishAction()
    }

    sealed class CashReplenishResult : UiEffect {
        sealed class CashReplenishFailure : CashReplenishResult() {
            data object UnavailableFailure : CashReplenishFailure()
            data object DeniedFailure : CashReplenishFailure()
        }
    }
}
