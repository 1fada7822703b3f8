package ui.investments

import androidx.compose.ui.graphics.Color
import app.client.android.feature.invest.data.portfolio.PortfolioChangeSet
import app.main.AccountTypes
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Models of the investments overview: the selected investment account, its asset allocation,
 * brokerage balances, the summary rows and the events the overview sends.
 */
class AllocationModels {

    /**
     * One asset class of an allocation. The target line shows unless showTargetPercent is false;
     * color, when set, replaces the asset class colour in the light theme.
     */
    data class AllocationItem(
        val name: String,
        val currentHoldingPercent: Double,
        val targetHoldingPercent: Int,
        val showTargetPercent: Boolean = true,
        val color: Color? = null,
        val isPrimary: Boolean = false
    )

    /** A summary row: an icon glyph, its label and an optional value on the right. */
    data class FundItemModel(
        val icon: String,
        val labelTitle: String,
        val data: String = ""
    )

    /**
     * An account as the overview lists and selects it. accountType is shown as the raw string.
     */
    data class Account(
        val accountId: String,
        val accountName: String,
        val accountType: String
    )

    /**
     * The brokerage card's figures. asOfDate and monthlyFeeInfo are display text shown as given.
     */
    data class BrokerageBalance(
        val totalBalance: Double,
        val asOfDate: String,
        val investedBalance: Double,
        val cashBalance: Double,
        val monthlyFeeInfo: String
    )

    /** Invested funds by account; a balance stays null when the member has no such account. */
    data class BrokerageFunds(
        val totalBalance: Double? = null,
        val hsaBalance: Double? = null,
        val brokerageBalance: Double? = null,
        val msaBalance: Double? = null,
        val asOfDate: String = "",
        val showDropdown: Boolean = false
    )

    /**
     * A message and its description, shown together.
     */
    data class Notification(
        val notificationMessage: String,
        val notificationMessageDescription: String
    )

    /** The overview's quick time filters are the app's quick time filters. */
    object TimeFilter {
        /**
         * ONE_YEAR is also what the investments tab selects in its initial state.
         */
        val ONE_YEAR = AccountTypes.QuickTimeFilter.ONE_YEAR
    }

    /**
     * Every field has a default, so ViewState() is an empty overview: no account, no allocation,
     * zero balances. hasMetInvestmentThreshold is stored, not derived from hsaAmountBalance and
     * minimumNeededToInvest. A copy that changes an amount leaves it as it was.
     */
    data class ViewState(
        val selectedAccount: Account? = null,
        val serviceLevel: String? = null,
        val investmentAccounts: PortfolioChangeSet? = null,
        val isAdvisorAllowed: Boolean = false,
        val isSelfDirectBrokerageAllowed: Boolean = false,
        val isFeePaidByEmployer: Boolean = false,
        val monthlyFee: Double = 0.0,
        val monthlyAdministrationFeeText: String = "",
        val monthlyAdvisoryFeeText: String = "",
        val hsaAmountBalance: Double = 0.0,
        val minimumNeededToInvest: Double = 0.0,
        val hasMetInvestmentThreshold: Boolean = false,
        val isGraphDataLoading: Boolean = false,
        val selectedQuickTimeFilter: AccountTypes.QuickTimeFilter? = null,
        val targetReachedPercent: Double = 0.0,
        val assetClassItems: List<AllocationItem> = emptyList(),
        val autoRebalanceEnabled: Boolean = false,
        val autoRebalanceLabel: String = "",
        val notification: Notification? = null,
        val isBrokerageFeatureEnabled: Boolean = false,
        val isBrokerageFeatureNewlyEnabled: Boolean = false,
        val isBrokerageAccountActive: Boolean = false,
        val totalBrokerageBalanceUI: BrokerageBalance? = null,
        val brokerageFeeDetails: String = "",
        val showOpenSchwabAccountDialog: Boolean = false,
        val totalBalance: Double = 0.0,
        val availableBalance: Double = 0.0,
        val availableCash: Double = 0.0,
        val brokerageAccounts: List<Account> = emptyList(),
        val brokerageErrorMessage: String? = null
    ) : UiState {
        /** Both spellings of the self-driven service level count. */
        fun isSelfDriven(): Boolean =
            serviceLevel == AccountTypes.ServiceLevel.SELF_DRIVEN.value ||
                serviceLevel == AccountTypes.ServiceLevel.SELFDRIVEN.value

        // Returns the stored flag; autoRebalanceLabel, the text the settings row shows, is set
        // separately and can disagree with it.
        fun isAutoRebalanceEnabled(): Boolean = autoRebalanceEnabled
    }

    /**
     * Only AdvisorAllowedAction and SelfDirectAction carry data. InvestmentOptions.ChoiceDialog
     * forwards only Continue and SelfDirectAction to the tab; any other event from the dialog is
     * dropped there.
     */
    sealed class Event : UiEvent {
        data object Dismiss : Event()
        data object Dismissed : Event()
        data object DismissButtonClicked : Event()
        data object Continue : Event()
        data object Cancel : Event()
        data object Confirm : Event()
        data object EditAmount : Event()
        data object NotificationConfirmed : Event()
        data object FeeClicked : Event()
        data object AutoRebalanceClicked : Event()
        data object InvestmentEducationClicked : Event()
        data object DisclosuresClicked : Event()
        data object BrokerageEnrollmentClicked : Event()
        data object BrokerageDisclosuresClicked : Event()
        data object TransferFundsClicked : Event()
        data object GoToSchwabClicked : Event()
        data object OpenSchwab : Event()
        data object OpenAccount : Event()
        data object LearnMore : Event()
        data class AdvisorAllowedAction(val accountType: String) : Event()
        data class SelfDirectAction(val isSelfDirectBrokerageAllowed: Boolean) : Event()
    }
}
