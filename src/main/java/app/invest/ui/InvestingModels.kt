package app.invest.ui

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Contract models of the invest screen:
 *
 * - [InvestmentUiState] is what the screen renders.
 * - [ScreenEvent] are the events the screen emits.
 * - [ScreenAction] are one-shot side effects.
 */
class InvestingModels {

    // region Models

    /**
     * Account metadata: its name and sub-account id.
     */
    data class AccountInfo(
        val accountName: String,
        val subAccountId: String,
    )

    /**
     * Complete UI state of the invest screen.
     */
    data class InvestmentUiState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        /** Balance currently available to invest. */
        val availableToInvest: Double,
        /** HSA balance. */
        val hsaBalance: Double,
        /** HSA investment threshold. */
        val hsaInvestmentThreshold: Double,
        /** Currently selected account, if any. */
        val selectedAccount: AccountInfo?,
        /** Cash replenishment threshold. */
        val cashReplenishThreshold: Double,
    ) : UiState

    // endregion

    // region Events (business intents)

    /**
     * Business intents emitted by the content panel.
     */
    sealed class ScreenEvent : UiEvent {
        /**
         * This is the only event the screen emits, so any event handler only has to handle
         * closing. As a data object it is a single instance, and each emit of it compares equal to
         * the last. Adding a subclass here makes every exhaustive when over ScreenEvent fail to
         * compile until it handles the new case.
         */
        data object CloseEvent : ScreenEvent()
    }

    // endregion

    // region Actions (side effects / navigation)

    /**
     * One-shot side effects emitted by the screen.
     */
    sealed class ScreenAction : UiEffect {
        /** Navigation-related actions. */
        sealed class NavigateAction : ScreenAction() {
            /** Navigate back to the previous screen. */
            data object BackAction : NavigateAction()
        }
    }

    // endregion
}
