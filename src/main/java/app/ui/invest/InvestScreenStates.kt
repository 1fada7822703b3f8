/*
 * Holds the types an invest screen exchanges through the UiEvent, UiState and UiEffect contracts:
 * InvestAction values come in as events, InvestUiState is the snapshot of what to show, and
 * ScreenEffect values are effects such as navigation.
 */
package app.ui.invest

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Has no state or methods of its own and only groups the nested types, which are reached through
 * it, as in InvestScreenStates.InvestAction.
 */
class InvestScreenStates {

    // ── Effects ───────────────────────────────────────────────────────────────────

    sealed class ScreenEffect : UiEffect {

        /**
         * Being sealed, a when expression over NavigateEffect must cover all six destinations, so
         * adding one stops such a when from compiling until it is handled.
         */
        sealed class NavigateEffect : ScreenEffect() {
            data object Dismiss : NavigateEffect()
            /**
             * The only destination with a payload; as a data class, two OpenUrl values with the
             * same url compare equal.
             */
            data class OpenUrl(val url: String) : NavigateEffect()
            data object OpenAccounts : NavigateEffect()
            data object OpenTerms : NavigateEffect()
            data object OpenAdvisorFees : NavigateEffect()
            data object OpenFeeDetails : NavigateEffect()
        }
    }

    // ── Events ────────────────────────────────────────────────────────────────────

    sealed class InvestAction : UiEvent {
        /**
         * Each payload-free action is a data object, so there is one instance per action and
         * toString prints its bare name.
         */
        data object BackClicked         : InvestAction()
        data object CloseClicked        : InvestAction()
        data object ContinueClicked     : InvestAction()
        data object HelpClicked         : InvestAction()
        data object FeeInfoClicked      : InvestAction()
        data object ExitConfirmed       : InvestAction()
        data object ExitCancelled       : InvestAction()
        data object InvestClicked       : InvestAction()
        /**
         * The only action carrying data; both flags travel in one event, so a handler reads them
         * together.
         */
        data class  ProductSelected(val isGuided: Boolean, val isSchwab: Boolean) : InvestAction()
    }

    // ── Invest screen ─────────────────────────────────────────────────────────────

    data class InvestUiState(
        val isLoading: Boolean = false,
        val showInvestWithGuidanceSheet: Boolean = false,
        val showInvestOnYourOwnSheet: Boolean = false,
        val showSchwabInvestOnYourOwnSheet: Boolean = false,
        val isSchwab: Boolean = false,
        val hsbaEnrolled: Boolean = false,
        val archerEnrolled: Boolean = false,
        val feeText: String = "",
        val advisorFeeText: String? = null,
        val isExitDialogShown: Boolean = false,
        val isBrokerageEnabled: Boolean = false,
        val isAdvisorEnabled: Boolean = false,
        // The enrolment's fields as its preview (InvestSheetLambdas) sets them.
        val isLinkFlow: Boolean = false,
        val isInvestOnYourOwnFlow: Boolean = false,
        val isPortfolioEnabled: Boolean = false,
        val error: String? = null,
        val blockDate: String? = null,
        val hasReferralCode: Boolean = false,
        val isEligible: Boolean = false,
        val isSF: Boolean = false,
    ) : UiState
}
