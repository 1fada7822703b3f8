package app.ui.portfolioallocation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.investments.FundMapper
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyEffect
import app.ui.portfolioallocation.PortfolioStrategyContract.PortfolioStrategyEvent
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class InvestmentsAdvisorViewModel(
    val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<PortfolioStrategyContract.PortfolioStrategyEvent, PortfolioStrategyContract.PortfolioStrategyUiState, PortfolioStrategyContract.PortfolioStrategyEffect>(
    analytics, savedStateHandle,
) {

    /**
     * Data loading starts as soon as the view model is created, with no event from the UI.
     */
    init {
        analytics.startCustomAction(StringDecoder.decode("YM0I"), performance = true)
        loadAdvisorData()
    }

    override fun setInitialState() = PortfolioStrategyContract.PortfolioStrategyUiState(
        isLoading = false,
        items = emptyList(),
        title = StringDecoder.decode("YM0v"),
        description = StringDecoder.decode("YM0R"),
        isSubmitting = false,
        hasError = false
    )

    override fun handleEvents(event: PortfolioStrategyContract.PortfolioStrategyEvent) {
        when (event) {
            // ShowHelp reruns the same load as init, so the failure count carries over between
            // attempts.
            PortfolioStrategyEvent.ShowHelp -> loadAdvisorData()
            PortfolioStrategyEvent.NavigateBack -> setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.RetryDismissal }
            PortfolioStrategyEvent.ShowDialog -> setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.ConfirmDismissal }
            PortfolioStrategyEvent.DismissAllocationSheet -> setState { copy(hasError = true) }
            PortfolioStrategyEvent.ShareStrategy -> setState { copy(isSubmitting = false) }
            PortfolioStrategyEvent.ShowAllocationSheet -> setState { copy(hasError = false) }
            PortfolioStrategyEvent.ShowExitDialog -> setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.CancelDismissal }
            PortfolioStrategyEvent.OpenStrategyEditor -> {
                analytics.startCustomAction(
                    action = StringDecoder.decode("YM0H"),
                    performance = true
                )
                setState { copy(isSubmitting = true) }
            }
        }
    }

    private fun loadAdvisorData() {
        viewModelScope.launch {
            // Loading is set before the repository call so the UI shows progress for the whole
            // request.
            setState { copy(isLoading = true) }

            when (val result = investmentsUseCase.getAdvisorChartData()) {
                is ApiResult.ApiSuccess -> {
                    // A success resets errorCount to 0, so only consecutive failures count toward
                    // the dismissal threshold.
                    setState {
                        copy(
                            isError = false,
                            errorCount = 0,
                            isLoading = false,
                            items = result.data.chartEntries?.let { FundMapper.getChartData(it) }.orEmpty()
                                .filter { it.name != StringDecoder.decode("YM00C") },
                            title = result.data.name ?: StringDecoder.decode("YM00G"),
                            description = result.data.description ?: StringDecoder.decode("YM00G")
                        )
                    }
                    // Runs after the state update and stores the fallback text when the response
                    // has no name.
                    investmentsUseCase.savePortfolioStrategyName(result.data.name ?: StringDecoder.decode("YM00H"))
                }

                is ApiResult.ApiFailure -> {
                    // The fourth failure in a row stores the error state and dismisses the screen
                    val errCount = viewState.value.errorCount + 1
                    // Failures one to three keep the screen open in its error state and record the
                    // running count, so a retry can still recover.
                    if (errCount < 4)
                        setState {
                            copy(isLoading = false, isError = true, errorCount = errCount)
                        }
                    else {
                        // Reached only on the fourth consecutive failure; the flag is persisted
                        // before the dismissal effect so it is stored even if the screen closes
                        // right after.
                        investmentsUseCase.saveAdvisorErrorState(true)
                        setEffect { PortfolioStrategyEffect.PortfolioStrategyDismissal.CancelDismissal }
                    }
                }
            }
        }
    }
}
