package ui.investments

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.investment.InvestmentRepository
import app.investment.brokerage.BrokerageService
import app.investments.setup.InvestmentsDataSource
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.ui.screens.investments.ActivitySheetModel.AdvisorEvent
import com.example.app.ui.screens.investments.ActivitySheetModel.AdvisorState
import com.example.app.ui.screens.investments.ActivitySheetModel.Event
import com.example.app.ui.screens.investments.ActivitySheetModel.ReplenishmentSettings
import com.example.app.ui.screens.investments.ActivitySheetModel.SettingsAction.NavAction
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import kotlinx.coroutines.launch

/**
 * The investments tab (host `ui/navigation2/BottomNavHostKt`): whether the selected HSA
 * is enrolled in investing, the onboarding figures (balance, the minimum to invest, what is
 * available to invest, which options the plan allows, missing information) and the cash
 * replenishment amount, read again each time the tab graph changes route.
 *
 * The host names its routes only by the route helper each calls, and no other host sends these
 * steps to those helpers, so the onboarding buttons and the replenish card take the first of the
 * host's route effects in its order (`NavigateToPlainAB`, which two auto-invest hosts use for
 * their way back, left aside): the advisor option `NavigateToPlainJ`, continuing with the
 * self-directed option `NavigateToPlainD`, the set-up or missing-information path
 * `NavigateToPlainAS`, the replenish card `NavigateToPlainAL`. Learn more opens the brokerage
 * accounts page when a brokerage option is open; without one it shows the investing sheet.
 */
class InvestmentsViewModel(
    private val investmentRepository: InvestmentRepository,
    private val dataSource: InvestmentsDataSource,
    private val brokerageService: BrokerageService,
    private val memberProfileRepository: MemberProfileRepository,
    private val dateHelper: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<AdvisorEvent, AdvisorState, NavAction>(analytics, savedStateHandle) {

    init {
        load()
    }

    override fun setInitialState() =
        AdvisorState(
            quickTimeFilters = AccountTypes.QuickTimeFilter.entries,
            selectedQuickTimeFilter = AccountTypes.QuickTimeFilter.ONE_YEAR,
        )

    override fun handleEvents(event: AdvisorEvent) {
        when (event) {
            AdvisorEvent.ScreenChanged -> load()
            is AdvisorEvent.FilterSelected -> setState { copy(selectedQuickTimeFilter = event.filter) }
            AdvisorEvent.ReplenishClick -> setEffect { NavAction.NavigateToPlainAL }
            AdvisorEvent.OnInvestedFundsClick ->
                setState { copy(totalInvestedFunds = totalInvestedFunds?.run { copy(showDropdown = !showDropdown) }) }
            AdvisorEvent.LinkClicked ->
                brokerageService.getSchwabPackageAndUrl().let { (app, url) -> setEffect { NavAction.OpenApp(app, url) } }
            is AdvisorEvent.AccountSelected -> setState { copy(selectedAccount = event.account) }
            Event.OpenAction -> setEffect { NavAction.OpenUrl(brokerageService.getLearnMoreAboutBrokerageAccountsUrl()) }
            Event.DismissAction -> setState { copy(shouldShowHqyInvestmentBottomSheet = !shouldShowHqyInvestmentBottomSheet) }
            is Event.AdvisorAllowedAction -> setEffect { NavAction.NavigateToPlainJ }
            Event.ContinueAction -> setEffect { NavAction.NavigateToPlainD }
            is Event.SelfDirectAction -> setEffect { NavAction.NavigateToPlainAS }
        }
    }

    private fun load() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            val minimum = investmentRepository.getAutoInvestInfo().dataOrNull?.autoInvestInfo?.minimumInvestmentThreshold ?: 0.0
            val balance = investmentRepository.getSettingsInvestmentSourceBalance()
            val enrolled = investmentRepository.hasHsaInvestmentAccountEnrolled()
            val state =
                viewState.value.copy(
                    isEnrolled = enrolled,
                    hsaAmountBalance = balance,
                    amountAvailableToInvest = investmentRepository.getAvailableToInvestAmount(),
                    minimumNeededToInvest = minimum,
                    hasMetInvestmentThreshold = balance >= minimum,
                    isMissingInformation = investmentRepository.isInvestmentOnboardingNeededBecauseOfMissingInformation(),
                    isAdvisorAllowed = investmentRepository.getAllowAdvisor(),
                    isSelfDirectBrokerageAllowed = investmentRepository.isSelfBrokerageEnabled(),
                    memberFirstName = investmentRepository.getMemberInfoFirstName(),
                    replenishmentSettings =
                        if (enrolled) ReplenishmentSettings(investmentRepository.getCashReplenishThresholdAmount()) else null,
                    isLoading = false,
                )
            setState { state }
        }
    }
}
