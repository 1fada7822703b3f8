package app.ui.dashboard

import app.data.remote.accounts.contributions.model.ContributionSummary
import app.data.remote.api.model.plan.product.Resource
import app.ui.components.ContributionsBarState
import com.app.mobile.feature.result.transactions.AccountTransaction
import com.app.mobile.feature.result.transactions.FilterOptions
import com.app.mobile.feature.result.transactions.TransactionInfo
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.FlexAccount
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.TransactionRecord
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary

/**
 * Models of the balance booster screen, as its preview (PreviewLambdas, which reads them as
 * `AccountModels`) builds them: the accounts screen's state, with the booster's figures, and one
 * account card. The fields follow the order of the preview's positional arguments; their names are
 * those of the accounts provider's reads they hold (the balance booster's total is the year's
 * contributions plus what is available to accelerate).
 */
class BalanceBoosterModels {

    /** One account card: its name, type and last four digits, and its balances. */
    data class Account(
        val accountId: String,
        val accountName: String,
        val accountType: String,
        val lastFourDigits: Int,
        val balance: Double,
        val availableBalance: Double,
        val investedBalance: Double,
        val contributionsYTD: Double,
        val isPrimary: Boolean,
        val isClosed: Boolean,
        val balanceCurrency: String,
        val planDescription: String?,
        val planYear: Int?
    )

    /**
     * There are no defaults and the preview passes its arguments by position. Adding, removing or
     * reordering a field breaks that call unless it changes too.
     */
    data class AccountsState(
        val accountId: String,
        val isLoading: Boolean,
        val balance: Double,
        val availableToAccelerate: Double,
        val interestRate: Double,
        val contributionsYTD: Double,
        val accounts: List<Account>,
        val selectedAccount: Account?,
        val balanceBoosterTotalAvailable: Double,
        val transactions: List<TransactionRecord>,
        val resourceLinks: List<Resource>,
        val chartValues: List<Float>,
        val isRefreshing: Boolean,
        val hasBalanceBooster: Boolean,
        val isServiceUnavailable: Boolean,
        val isInvestmentEnabled: Boolean,
        val hasContributions: Boolean,
        val hasOnlyRaAccounts: Boolean,
        val hasHsaAccount: Boolean,
        val acceleratedContributions: RecoupSummary,
        val contributionsBarState: ContributionsBarState,
        val isPrimaryAccountEmptyOrClosed: Boolean,
        val showAccelerateDialog: Boolean,
        val showInterestRateDialog: Boolean,
        val eligibleExpensesLink: String,
        val deductibleMetLink: String,
        val wasOpenLoopBottomSheetDismissed: Boolean,
        val affiliateLinks: List<Resource>,
        val interestRateUrl: String,
        val showOpenLoopBottomSheet: Boolean,
        val isV5Account: Boolean,
        val isError: Boolean,
        val accountTypes: List<String>,
        val openLoopId: String,
        val lastTaxYearContribution: ContributionSummary?,
        val maxAmount: Float?,
        val selectedTransaction: TransactionInfo?,
        val showEligibleExpenses: Boolean,
        val showDeductibleMet: Boolean,
        val showAffiliateLinks: Boolean,
        val showResourceLinks: Boolean,
        val openLoopLearnMoreUrl: String,
        val isEligibleExpensesLinkLimited: Boolean,
        val selectedAccountId: String,
        val showBalanceBoosterInfo: Boolean,
        val showContributionsBar: Boolean,
        val flexSpanItems: List<FlexAccount>,
        val filterOptions: FilterOptions?,
        val selectedActivityItem: AccountTransaction?,
        val isAccelerating: Boolean,
        val isRecouping: Boolean,
        val primaryAccountBalance: Double
    )
}
