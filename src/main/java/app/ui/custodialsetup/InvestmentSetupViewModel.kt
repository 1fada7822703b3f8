/*
 * Drives the investment setup screen. On creation it loads the agreement text and manager name
 * into state, and it turns user events into navigation effects or a save request. State changes
 * only through setState with copy, so each update keeps the fields it does not name. Loading and
 * saving run in viewModelScope coroutines, so they stop when the view model is cleared. A failed
 * load sets isServiceUnavailable, while a failed save sets isError and leaves the screen open.
 */
package app.ui.custodialsetup

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.investments.setup.InvestmentsDataSource
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class InvestmentSetupViewModel(
    private val investmentSetupUseCase: InvestmentsDataSource,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<InvestmentSetupContract.Event, InvestmentSetupContract.UiState, InvestmentSetupContract.Effect>(
    analytics = analytics,
    savedStateHandle = savedStateHandle
) {

    /**
     * The load starts as soon as the view model is built, so the view does not need to send an
     * event for it. isLoading is set before the call so the view can show progress meanwhile.
     */
    init {
        viewModelScope.launch {
            setState {
                copy(isLoading = true)
            }

            when (val result = investmentSetupUseCase.getPotentialMemberPortfolio()) {
                is ApiResult.ApiSuccess -> {
                    val portfolioResponse = result.data
                    setState {
                        // A missing agreement text or manager name falls back to the same decoded
                        // string, so a successful response with null fields never puts null into
                        // state.
                        val fallbackText = StringDecoder.decode("Y59r")
                        copy(
                            custodialAgreement = portfolioResponse.agreement?.text ?: fallbackText,
                            managerName = portfolioResponse.managerName ?: fallbackText
                        )
                    }
                    setState {
                        copy(isLoading = false)
                    }
                }

                is ApiResult.ApiFailure -> {
                    val error = result.error
                    setState {
                        copy(
                            isServiceUnavailable = true,
                            isLoading = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Until the load finishes, the screen shows these decoded defaults with every flag false.
     */
    override fun setInitialState(): InvestmentSetupContract.UiState = InvestmentSetupContract.UiState(
        isLoading = false,
        isServiceUnavailable = false,
        custodialAgreement = StringDecoder.decode("Y59y"),
        managerName = StringDecoder.decode("Y598"),
        isError = false,
        isSaving = false,
    )

    /**
     * BackClicked and a successful save both use this, so both leave through the same CloseScreen
     * effect.
     */
    private fun closeScreen() {
        setEffect {
            InvestmentSetupContract.Effect.NavigationEffect.CloseScreen
        }
    }

    override fun handleEvents(event: InvestmentSetupContract.Event) {
        when (event) {
            InvestmentSetupContract.Event.NextClicked -> {
                setEffect { InvestmentSetupContract.Effect.NavigationEffect.ContinueToNext }
            }

            InvestmentSetupContract.Event.BackClicked -> {
                closeScreen()
            }

            // Any earlier error is cleared before saving starts, so a retry after a failure hides
            // the old error while isSaving is true.
            InvestmentSetupContract.Event.AgreeClicked -> {
                viewModelScope.launch {
                    setState {
                        copy(isError = false, isSaving = true)
                    }

                    when (val customerPortfolio = investmentSetupUseCase.saveAgreement()) {

                        is ApiResult.ApiSuccess -> {
                            customerPortfolio.data
                            // On success, both flags are stored and isSaving is cleared before
                            // CloseScreen is sent, so the screen closes only after these calls
                            // have returned.
                            investmentSetupUseCase.saveShowInvestmentSuccessBanner(true)
                            investmentSetupUseCase.saveShouldRefreshAccountsDashboard(true, true)
                            setState {
                                copy(isSaving = false)
                            }
                            closeScreen()
                        }

                        is ApiResult.ApiFailure -> {
                            customerPortfolio.error
                            setState {
                                copy(isSaving = false, isError = true)
                            }
                        }
                    }
                }
            }
        }
    }
}
