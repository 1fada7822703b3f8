/*
 * Runs the investment landing screen as an MVI view model. On creation it loads fee texts,
 * enrollment flags, feature flags and the brokerage balance into one UI state. After that it turns
 * each user action into either a state change or a one-shot navigation effect. State starts from
 * setInitialState, is replaced by copies through setState, and is read back through
 * viewState.value when an action toggles a bottom sheet.
 */
package app.ui.invest

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.investment.InvestmentRepository
import app.investment.brokerage.BrokerageService
import app.ui.contract.MviViewModel
import app.ui.invest.InvestScreenStates.InvestAction
import app.ui.invest.InvestScreenStates.InvestUiState
import app.ui.invest.InvestScreenStates.ScreenEffect
import runtime.strings.StringDecoder
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.launch

/**
 * The repository supplies flags, fee texts and the guide URL, while the brokerage service supplies
 * only the account data behind the brokerage-balance flag.
 */
class InvestmentViewModel(
    private val investmentsUseCase: InvestmentRepository,
    private val brokerageUseCase: BrokerageService,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<InvestAction, InvestUiState, ScreenEffect>(
    analytics, savedStateHandle
) {
    init {
        // Loads fees, enrollment flags and the brokerage balance for the landing page
        viewModelScope.launch {
            analytics.startCustomAction(StringDecoder.decode("Y5qy"), true)
            // isLoading stays true through every suspend call below and is cleared only by the
            // single combined update that follows them.
            setState {
                copy(isLoading = true)
            }
            // This lookup may return null, and the later update turns null into false.
            val isHsbaEnrolled = investmentsUseCase.getInvestmentHSBAAvailability()
            val monthlyAdministrationFeeText = investmentsUseCase.getMonthlyAdministrationFeeText()
            val monthlyAdvisoryFeeText = investmentsUseCase.getMonthlyAdvisoryFeeText()
            val isBrokerageEnabled = investmentsUseCase.isSelfBrokerageEnabled()
            val isArcherEnrolled = investmentsUseCase.hasArcherMsaInvestmentAccount()
            val allowAdvisor = investmentsUseCase.getAllowAdvisor()
            val brokerageBalance = brokerageUseCase.fetchBrokerageAccounts().dataOrNull
            // A failed or empty brokerage fetch gives null here, so the flag comes out false
            // instead of raising an error.
            val hasBrokerageBalance = brokerageBalance?.totalBrokerageBalance != null

            setState {
                copy(
                    isLoading = false,
                    hsbaEnrolled = isHsbaEnrolled ?: false,
                    isSchwab = hasBrokerageBalance,
                    archerEnrolled = isArcherEnrolled,
                    feeText = monthlyAdministrationFeeText,
                    advisorFeeText = monthlyAdvisoryFeeText,
                    isBrokerageEnabled = isBrokerageEnabled,
                    isAdvisorEnabled = allowAdvisor
                )
            }
        }
    }

    /**
     * Both fee texts start from decoded strings until the loader replaces them, and every flag
     * starts false.
     */
    override fun setInitialState(): InvestUiState {
        return InvestUiState(
            isLoading = false,
            hsbaEnrolled = false,
            isSchwab = false,
            archerEnrolled = false,
            feeText = StringDecoder.decode("Y5q0p"),
            advisorFeeText = StringDecoder.decode("Y5q0P"),
            isExitDialogShown = false,
            isBrokerageEnabled = false,
            isAdvisorEnabled = false
        )
    }

    /**
     * Each action is matched by equality, or by type for ProductSelected, and any action not
     * listed throws.
     */
    override fun handleEvents(event: InvestAction) {
        when {
            event == InvestAction.BackClicked -> {
                setEffect { ScreenEffect.NavigateEffect.Dismiss }
            }

            // This branch only opens the exit dialog; InvestClicked is the action that closes it
            // again.
            event == InvestAction.ContinueClicked -> {
                setState {
                    copy(isExitDialogShown = true)
                }
            }

            event == InvestAction.HelpClicked -> {
                setEffect { ScreenEffect.NavigateEffect.OpenAdvisorFees }
            }

            event == InvestAction.ExitConfirmed -> {
                setEffect { ScreenEffect.NavigateEffect.OpenAccounts }
            }

            event == InvestAction.FeeInfoClicked -> {
                setEffect { ScreenEffect.NavigateEffect.OpenTerms }
            }

            event == InvestAction.ExitCancelled -> {
                analytics.startCustomAction(StringDecoder.decode("Y5q0u"), true)
                // The URL is fetched on each click rather than cached in state.
                val url = investmentsUseCase.getInvestmentGuideUrl()
                setEffect { ScreenEffect.NavigateEffect.OpenUrl(url) }
            }

            event is InvestAction.ProductSelected -> {
                if (event.isGuided) {
                    // Each tap flips the sheet from its current value, and analytics start only
                    // when the sheet opens, not when it closes.
                    val showSheet = viewState.value.showInvestWithGuidanceSheet.not()
                    if (showSheet) analytics.startCustomAction(StringDecoder.decode("Y5q0B"), true)
                    setState {
                        copy(showInvestWithGuidanceSheet = showSheet)
                    }
                } else if (
                    event.isSchwab && (viewState.value.isBrokerageEnabled.or(viewState.value.archerEnrolled.not())) &&
                    viewState.value.hsbaEnrolled.not()
                ) {
                    // This branch handles non-guided products when isSchwab is set, hsbaEnrolled
                    // is false, and either isBrokerageEnabled is true or archerEnrolled is false.
                    // For example, isSchwab true with brokerage disabled and archerEnrolled true
                    // fails the check and falls through to the generic sheet.
                    val showSheet = viewState.value.showSchwabInvestOnYourOwnSheet.not()
                    if (showSheet) analytics.startCustomAction(StringDecoder.decode("Y5q0n"), true)
                    setState {
                        copy(showSchwabInvestOnYourOwnSheet = showSheet)
                    }
                } else {
                    // Both invest-on-your-own sheets use the same analytics string and differ only
                    // in which state flag they toggle.
                    val showSheet = viewState.value.showInvestOnYourOwnSheet.not()
                    if (showSheet) analytics.startCustomAction(StringDecoder.decode("Y5q0n"), true)

                    setState {
                        copy(showInvestOnYourOwnSheet = showSheet)
                    }
                }
            }

            event == InvestAction.InvestClicked -> {
                setState {
                    copy(isExitDialogShown = false)
                }
            }

            event == InvestAction.CloseClicked -> {
                // CloseClicked navigates to fee details and does not change any state.
                setEffect { ScreenEffect.NavigateEffect.OpenFeeDetails }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
