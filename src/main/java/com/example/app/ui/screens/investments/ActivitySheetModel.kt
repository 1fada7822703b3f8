package com.example.app.ui.screens.investments

import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ui.investments.AllocationModels

/**
 * Contract of the investments tab (`ui.investments.InvestmentsViewModel`, drawn by
 * [InvestingScreen] in the tab host `ui/navigation2/BottomNavHostKt`). Three files read it: the
 * host (its screen-change event and navigation effects), the onboarding section
 * `com.example.app.ui.investments.onboarding.BrokerageSetup` ([ViewState], [Event]) and the
 * overview's replenish and time-filter rows in `ui/investments/AccountOverviewScreen`
 * ([AdvisorState], [AdvisorEvent], [ActivitySheetItem]). The tab's one state answers to both
 * state names and the onboarding events are tab events, so the tab screen draws every section
 * with the view model's state and event handler.
 */
class ActivitySheetModel {

    /** What the onboarding section reads before the member invests. */
    interface ViewState {
        val amountAvailableToInvest: Double
        val hsaAmountBalance: Double
        val minimumNeededToInvest: Double
        val hasMetInvestmentThreshold: Boolean
        val isMissingInformation: Boolean
        val isAdvisorAllowed: Boolean
        val isSelfDirectBrokerageAllowed: Boolean
        val memberFirstName: String
        val shouldShowHqyInvestmentBottomSheet: Boolean
    }

    /** Cash replenishment of the selected account: the cash level kept before investing. */
    data class ReplenishmentSettings(
        val amount: Double,
        val isCashReplenishAllowed: Boolean = false,
        val isAutoInvestingAllowed: Boolean = false,
    )

    /**
     * Implements both ViewState and UiState, so one instance feeds the onboarding section and the
     * overview. Every field has a default, so AdvisorState() is the starting state: not loading,
     * not enrolled, all balances 0.0 and no accounts.
     */
    data class AdvisorState(
        val isLoading: Boolean = false,
        val isEnrolled: Boolean = false,
        override val amountAvailableToInvest: Double = 0.0,
        override val hsaAmountBalance: Double = 0.0,
        override val minimumNeededToInvest: Double = 0.0,
        override val hasMetInvestmentThreshold: Boolean = false,
        override val isMissingInformation: Boolean = false,
        override val isAdvisorAllowed: Boolean = false,
        override val isSelfDirectBrokerageAllowed: Boolean = false,
        override val memberFirstName: String = "",
        override val shouldShowHqyInvestmentBottomSheet: Boolean = false,
        val replenishmentSettings: ReplenishmentSettings? = null,
        val quickTimeFilters: List<AccountTypes.QuickTimeFilter>? = null,
        val selectedQuickTimeFilter: AccountTypes.QuickTimeFilter? = null,
        // The overview's sections (`ui.investments.AccountOverviewScreen`): the invested funds,
        // the account row and its settings, the brokerage balance and the options dialog.
        val showTotalInvestedFunds: Boolean = false,
        val totalInvestedFunds: AllocationModels.BrokerageFunds? = null,
        val hsaAndBrokerageEnrollButMultipleAccountFalse: Boolean = false,
        val accounts: List<AllocationModels.Account> = emptyList(),
        val selectedAccount: AllocationModels.Account? = null,
        val serviceLevel: String = "",
        val isAutoRebalanceEnabled: Boolean = false,
        val totalBrokerageBalanceUI: AllocationModels.BrokerageBalance? = null,
        val showNewToInvestments: Boolean = false,
    ) : ViewState, UiState

    /** A summary row: an icon glyph, its title and the value on the right. */
    data class ActivitySheetItem(
        val icon: String,
        val title: String,
        val primaryValue: String,
    )

    /**
     * Event extends this interface, so an onboarding event goes through the same (AdvisorEvent) ->
     * Unit handler the tab gives every section.
     */
    sealed interface AdvisorEvent : UiEvent {
        /** The tab graph moved to another route: the tab's figures are read again. */
        data object ScreenChanged : AdvisorEvent
        data object ReplenishClick : AdvisorEvent
        data class FilterSelected(val filter: AccountTypes.QuickTimeFilter) : AdvisorEvent
        /** The invested funds card: opens or closes its per-account dropdown. */
        data object OnInvestedFundsClick : AdvisorEvent
        /** The brokerage-unavailable card's link: opens the brokerage's app or site. */
        data object LinkClicked : AdvisorEvent
        /**
         * Carries the whole Account rather than an id, matching the type of
         * AdvisorState.selectedAccount.
         */
        data class AccountSelected(val account: AllocationModels.Account) : AdvisorEvent
    }

    /** The onboarding section's events. */
    sealed interface Event : AdvisorEvent {
        /** Learn more, while a brokerage option is open: shows the investing sheet. */
        data object OpenAction : Event
        /** Learn more without a brokerage option, and the sheet's close. */
        data object DismissAction : Event
        /**
         * A plain class, not a data object, so equality is by identity. Two sends of it are never
         * equal to each other, unlike the data objects beside it.
         */
        class AdvisorAllowedAction : Event
        data object ContinueAction : Event
        data class SelfDirectAction(val showJustHqyFlow: Boolean) : Event
    }

    /**
     * The tab's only effects are navigation. Because the hierarchy is sealed, a when over
     * NavAction that returns a value must cover every entry, so a new entry has to be handled in
     * the host.
     */
    sealed interface SettingsAction : UiEffect {
        /** The host's effects, each named after the route helper it calls. */
        sealed interface NavAction : SettingsAction {
            data object NavigateToPlainJ : NavAction
            data object NavigateToPlainD : NavAction
            data object NavigateToPlainAS : NavAction
            data object NavigateToPlainAB : NavAction
            data object NavigateToPlainAL : NavAction
            data object NavigateToPlainAD : NavAction
            data object NavigateToPlainW : NavAction
            data object NavigateToPlainBB : NavAction
            data object NavigateToPlainAO : NavAction
            data object NavigateToPlainN : NavAction
            data object NavigateToPlainV : NavAction
            /**
             * OpenUrl and OpenLink have the same single field but are distinct types, and a when
             * has to match each one separately.
             */
            data class OpenUrl(val url: String) : NavAction
            data class OpenLink(val url: String) : NavAction
            data object NavigateToPlainAC : NavAction
            data object NavigateToPlainZ : NavAction
            data object PopBackStack : NavAction
            data object NavigateToPlainP : NavAction
            data object NavigateToPlainE : NavAction
            data object NavigateToPlainC : NavAction
            data object NavigateToPlainAR : NavAction
            data object NavigateToPlainAP : NavAction
            /**
             * Carries both a package name and a url in one effect, so the host receives both
             * together.
             */
            data class OpenApp(val packageName: String, val url: String) : NavAction
            data object NavigateToPlainAQ : NavAction
            data object NavigateToPlainARAlt : NavAction
        }
    }
}
