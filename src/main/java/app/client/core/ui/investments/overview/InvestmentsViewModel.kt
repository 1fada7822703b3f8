/*
 * Holds the investments overview's screen state in a MutableStateFlow that is exposed read-only as
 * viewState, plus four loaded values kept outside that state. Each suspend load calls
 * InvestmentRepository and then writes either the state, through the setState reducer, or one of
 * those fields. The graph loads raise isGraphDataLoading before their fetch and lower it after,
 * while the other loads write once at the end. Results without data keep what was loaded before,
 * and resetInvestmentSetup clears the repository's set-up data and puts the state back to its
 * defaults.
 */
package app.client.core.ui.investments.overview

import androidx.lifecycle.ViewModel
import app.finance.data.network.api.model.AccountPerformance
import app.finance.data.network.api.model.ChartData
import app.finance.data.network.api.model.FundTradeList
import app.investment.InvestmentRepository
import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ui.investments.AllocationModels

/**
 * View model of the investments overview, written from the overview's load closures
 * (`InvestmentsViewModel…Closure`): each load reads the selected investment account's data through
 * [InvestmentRepository] into [AllocationModels.ViewState], or, where that state has no field for
 * it, into [performance], [allocationPoints], [benchmarks] or [trades].
 */
class InvestmentsViewModel(
    private val investmentRepository: InvestmentRepository,
    private val dateHelper: DateHelper
) : ViewModel() {

    private val state = MutableStateFlow(AllocationModels.ViewState())
    /**
     * Collectors see only this read-only flow, and every write goes through state, either by
     * setState or by direct assignment.
     */
    val viewState: StateFlow<AllocationModels.ViewState> = state

    /** The last performance loaded, or null until one loads. */
    var performance: AccountPerformance? = null
        private set

    /** The allocation graph's points, empty until they load. */
    var allocationPoints: List<Float> = emptyList()
        private set

    /** The advisor's benchmark chart, or null until it loads. */
    var benchmarks: ChartData? = null
        private set

    /** The selected account's open trades, or null until they load. */
    var trades: FundTradeList? = null
        private set

    /**
     * Reads the current state, applies the reducer to it and stores the result, so an update keeps
     * every field it does not copy.
     */
    private fun setState(reducer: AllocationModels.ViewState.() -> AllocationModels.ViewState) {
        state.value = state.value.reducer()
    }

    /** Drops the investment set-up's data and starts the overview over. */
    fun resetInvestmentSetup() {
        investmentRepository.clearDataForInvestmentSetup()
        // The state is replaced with a fresh default rather than copied, so every field loaded
        // before is dropped; the four fields outside the state are not touched.
        state.value = AllocationModels.ViewState()
    }

    /** Reloads the accounts, the service level and the balance against the investment threshold. */
    suspend fun refreshInvestments() {
        // The portfolio cache is cleared first, so the three reads below all run after it.
        investmentRepository.clearCachedDataFromPortfolio()
        val accounts = investmentRepository.getInvestmentAccounts()
        val balance = investmentRepository.getHsaAvailableBalance()
        val threshold = investmentRepository.getInvestmentThreshold()
        // Equality counts as met: a balance equal to the threshold gives true. The service level
        // is read inside the reducer, at the moment the state is written.
        setState {
            copy(
                investmentAccounts = accounts,
                serviceLevel = investmentRepository.getSettingsServiceLevel(),
                hsaAmountBalance = balance,
                minimumNeededToInvest = threshold,
                hasMetInvestmentThreshold = balance >= threshold
            )
        }
    }

    /** Whether the member may choose an advisor or a self-directed brokerage. */
    suspend fun loadAdvisors() {
        val advisorAllowed = investmentRepository.getAllowAdvisor()
        val brokerageAllowed = investmentRepository.isSelfBrokerageEnabled()
        setState { copy(isAdvisorAllowed = advisorAllowed, isSelfDirectBrokerageAllowed = brokerageAllowed) }
    }

    /**
     * The holdings by asset class against their targets; the target reached counts each holding
     * only up to its target. A failed load leaves the holdings as they were.
     */
    suspend fun loadHoldings() {
        // A result without data returns before any write, so the previous holdings and target
        // reached stay.
        val holdings = investmentRepository.getFundList().dataOrNull ?: return
        setState {
            copy(
                assetClassItems = holdings.map {
                    // A missing asset class becomes an empty name and a missing percent becomes 0.
                    // The target is cut toward zero to an Int, so 33.7 shows as 33.
                    AllocationModels.AllocationItem(
                        name = it.assetClass.orEmpty(),
                        currentHoldingPercent = it.currentHoldingPercent ?: 0.0,
                        targetHoldingPercent = (it.targetHoldingPercent ?: 0.0).toInt()
                    )
                },
                targetReachedPercent = holdings.sumOf {
                    // Each holding adds the smaller of its current and target percent: current 40
                    // with target 30 adds 30, and current 10 with target 25 adds 10, for a total
                    // of 40.
                    minOf(it.currentHoldingPercent ?: 0.0, it.targetHoldingPercent ?: 0.0)
                }
            )
        }
    }

    /**
     * The start date of a quick time filter, in the format the performance calls take; MAX has no
     * start date (the whole history).
     */
    fun formatTimeFilter(filter: AccountTypes.QuickTimeFilter): String = when (filter) {
        // Each timed filter maps to its span in whole years through getDateYearsBefore, from 1 up
        // to 10.
        AccountTypes.QuickTimeFilter.ONE_YEAR -> dateHelper.getDateYearsBefore(1)
        AccountTypes.QuickTimeFilter.THREE_YEARS -> dateHelper.getDateYearsBefore(3)
        AccountTypes.QuickTimeFilter.FIVE_YEARS -> dateHelper.getDateYearsBefore(5)
        AccountTypes.QuickTimeFilter.TEN_YEARS -> dateHelper.getDateYearsBefore(10)
        AccountTypes.QuickTimeFilter.MAX -> ""
    }

    /** The portfolio's performance since [startDate]; the graph shows loading meanwhile. */
    suspend fun loadPerformance(startDate: String) {
        // The flag goes up before the fetch and down after it, whether or not the result carries
        // data.
        setState { copy(isGraphDataLoading = true) }
        // Only a result with data replaces performance; otherwise the last one stays.
        investmentRepository.getPortfolioPerformance(startDate).dataOrNull?.let { performance = it }
        setState { copy(isGraphDataLoading = false) }
    }

    /** The allocation graph's points since [startDate]; the graph shows loading meanwhile. */
    suspend fun loadAllocation(startDate: String) {
        setState { copy(isGraphDataLoading = true) }
        // The returned list replaces the points outright, even when it is empty.
        allocationPoints = investmentRepository.getInvestmentAccountGraphData(startDate)
        setState { copy(isGraphDataLoading = false) }
    }

    suspend fun loadBenchmarks() {
        // Without data, the previous benchmarks stay.
        investmentRepository.getAdvisorChartData().dataOrNull?.let { benchmarks = it }
    }

    /** The selected account's trades that are not cancelled. */
    suspend fun loadTransactions() {
        // With no selected account, or one without an investment account id, nothing is requested
        // and trades stay as they were.
        val accountType = investmentRepository.getSelectedAccount()?.investmentAccountId ?: return
        val result = investmentRepository.getTradeInfo(subAccountType = accountType, isCancelled = false)
        // Only ApiResult.Success replaces trades; any other result leaves the previous list.
        if (result is ApiResult.Success) trades = result.data
    }

    /** The administration and advisory fee texts and whether the employer pays the fee. */
    suspend fun loadFees() {
        // The three values are read one after another and then written in a single update, so the
        // fee fields change together.
        val administrationFee = investmentRepository.getMonthlyAdministrationFeeText()
        val advisoryFee = investmentRepository.getMonthlyAdvisoryFeeText()
        val paidByEmployer = investmentRepository.getInvestmentSettings().isFeePaidByEmployer
        setState {
            copy(
                monthlyAdministrationFeeText = administrationFee,
                monthlyAdvisoryFeeText = advisoryFee,
                isFeePaidByEmployer = paidByEmployer
            )
        }
    }
}
