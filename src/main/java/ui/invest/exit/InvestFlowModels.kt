package ui.invest.exit

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * State, events and navigation effects of the start-investing panel (InvestmentsViewModel in this
 * package).
 */
object InvestFlowModels {
    /**
     * Everything is passed in explicitly; only the two flags handed on to AccountsLoaded have
     * defaults (false).
     */
    data class PanelState(
        val isLoading: Boolean,
        val accountName: String,
        val investmentThreshold: Double,
        val hsaAvailableBalance: Double,
        val availableToInvest: Double,
        val dialogVisible: Boolean,
        val canProceed: Boolean,
        val allowAdvisor: Boolean,
        val hsaAvailable: Boolean,
        // Read by the intro screen's continue, which hands them on in AccountsLoaded.
        val hasMultipleAccounts: Boolean = false,
        val isBrokerageEnabled: Boolean = false,
    ) : UiState

    /**
     * AccountsLoaded carries the same three flags as Navigate.Proceed, in the same order.
     */
    sealed class PanelEvent : UiEvent {
        data object Finish : PanelEvent()
        data object Dismiss : PanelEvent()
        data object Reset : PanelEvent()
        data object Retry : PanelEvent()
        data class AccountsLoaded(
            val hasMultipleAccounts: Boolean,
            val isAdvisor: Boolean,
            val isBrokerageEnabled: Boolean,
        ) : PanelEvent()
    }

    sealed class DialogAction : UiEffect {
        sealed class Navigate : DialogAction() {
            data object Close : Navigate()
            data object Back : Navigate()
            /**
             * Carries the flags received in AccountsLoaded unchanged; hasMultipleAccounts and
             * isBrokerageEnabled keep their false defaults unless PanelState was given them.
             */
            data class Proceed(
                val hasMultipleAccounts: Boolean,
                val isAdvisor: Boolean,
                val isBrokerageEnabled: Boolean,
            ) : Navigate()
        }
    }
}
