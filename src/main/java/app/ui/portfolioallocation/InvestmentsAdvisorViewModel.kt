/*
 * Loads advisor chart data for a portfolio strategy screen and turns user events into UI state
 * changes or one-off effects. A load starts as soon as the view model is built, and the ShowHelp
 * event starts it again. handleEvents and loadAdvisorData both write to the shared state through
 * setState and emit effects through setEffect. Because of the swapped import aliases, the local
 * Event type is the contract's Effect type, and the other way round.
 */
package app.ui.portfolioallocation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.investments.FundMapper
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyEvent as PortfolioStrategyEffect
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyEffect as PortfolioStrategyEvent
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class InvestmentsAdvisorViewModel(
    val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<PortfolioStrategyEvent, PortfolioStrategyContract.PortfolioStrategyUiState, PortfolioStrategyEffect>(
    analytics, savedStateHandle,
) {

    /**
     * Records an analytics action that completes at once, then starts the first load, so a fetch
     * begins during construction.
     */
    init {
        analytics.startCustomAction(StringDecoder.decode("YM0I"), immediatelyComplete = true)
        loadAdvisorData()
    }

    /**
     * Holds the starting state until a load succeeds; the name and description are placeholder
     * strings that a successful response replaces.
     */
    override fun setInitialState() = PortfolioStrategyContract.PortfolioStrategyUiState(
        isLoading = false,
        chartEntries = emptyList(),
        portfolioStrategyName = StringDecoder.decode("YM0v"),
        portfolioStrategyDescription = StringDecoder.decode("YM0R"),
        showAllocationSheet = false,
        isExitDialogShown = false
    )

    /**
     * NavigateBack, Continue and ShowExitDialog each emit one dismissal effect. The remaining
     * events only flip the two visibility flags; ShowHelp reruns the load.
     */
    override fun handleEvents(event: PortfolioStrategyEvent) {
        when (event) {
            PortfolioStrategyEvent.ShowHelp -> loadAdvisorData()
            PortfolioStrategyEvent.NavigateBack -> setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.RetryDismissal }
            PortfolioStrategyEvent.Continue -> setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.ConfirmDismissal }
            PortfolioStrategyEvent.DismissAllocationSheet -> setState { copy(isExitDialogShown = true) }
            PortfolioStrategyEvent.ShareStrategy -> setState { copy(showAllocationSheet = false) }
            PortfolioStrategyEvent.ShowAllocationSheet -> setState { copy(isExitDialogShown = false) }
            PortfolioStrategyEvent.ShowExitDialog -> setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.CancelDismissal }
            PortfolioStrategyEvent.OpenStrategyEditor -> {
                analytics.startCustomAction(
                    actionName = StringDecoder.decode("YM0H"),
                    immediatelyComplete = true
                )
                setState { copy(showAllocationSheet = true) }
            }
            // Nothing sends it: the exit dialog's resume sends ShowAllocationSheet.
            PortfolioStrategyEvent.DismissExitDialog -> setState { copy(isExitDialogShown = false) }
        }
    }

    private fun loadAdvisorData() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }

            // This call suspends inside viewModelScope, so the loading flag is always set before
            // the result is handled.
            when (val result = investmentsUseCase.getAdvisorChartData()) {
                is ApiResult.ApiSuccess -> {
                    setState {
                        copy(
                            hasError = false,
                            errorCount = 0,
                            isLoading = false,
                            chartEntries = result.data.chartEntries?.let { FundMapper.getChartData(it) }.orEmpty()
                                .filter { it.name != StringDecoder.decode("YM00C") },
                            portfolioStrategyName = result.data.name ?: StringDecoder.decode("YM00G"),
                            portfolioStrategyDescription = result.data.description ?: StringDecoder.decode("YM00G")
                        )
                    }
                    // The name is saved with a different fallback than the one shown on screen.
                    investmentsUseCase.savePortfolioStrategyName(result.data.name ?: StringDecoder.decode("YM00H"))
                }

                is ApiResult.ApiFailure -> {
                    // The fourth failure in a row stores the error state and dismisses the screen
                    val errCount = viewState.value.errorCount + 1
                    // Success resets errorCount to 0, so only failures in a row count. Starting
                    // from 0, failures one to three store counts 1, 2 and 3; the fourth computes 4
                    // and takes the else branch.
                    if (errCount < 4)
                        setState {
                            copy(isLoading = false, hasError = true, errorCount = errCount)
                        }
                    else {
                        // This branch does not call setState, so isLoading stays true and
                        // errorCount keeps its last value.
                        investmentsUseCase.saveAdvisorErrorState(true)
                        setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.CancelDismissal }
                    }
                }
            }
        }
    }
}
