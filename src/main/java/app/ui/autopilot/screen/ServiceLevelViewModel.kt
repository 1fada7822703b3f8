/*
 * Lets the user pick a service level, either auto pilot or GPS, as an MVI view model. On creation
 * it logs an analytics action and passes a load to runIfUiNotRestored that reads both allow flags
 * from the repository, shows them, derives a default level and saves it. Screen events either
 * change state, such as exit dialog visibility or the chosen level, or emit navigation effects.
 */
package app.ui.autopilot.screen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.MviViewModel
import ui.advisor.model.AdvisorOnboardingStep.PilotOptionsStep
import ui.advisor.model.ServiceLevel
import com.example.app.ui.features.investment.advisor.autopilot.screen.PilotContract.PilotEffect
import com.example.app.ui.features.investment.advisor.autopilot.screen.PilotContract.PilotEvent
import com.example.app.ui.features.investment.advisor.autopilot.screen.PilotContract.PilotUiState
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class ServiceLevelViewModel(
    private val investmentsUseCase: InvestmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<PilotEvent, PilotUiState, PilotEffect>(
    analytics = analytics,
    savedStateHandle = savedStateHandle,
) {

    init {
        analytics.startCustomAction(
            actionName = StringDecoder.decode("YM65"),
            immediatelyComplete = true,
        )
        runIfUiNotRestored { refreshServiceLevel() }
    }


    /**
     * Shows loading, then reads the two flags one after another in viewModelScope. The level is
     * AUTO_PILOT whenever auto pilot is allowed, otherwise GPS, whatever allowGps says; for
     * example, false and false still gives GPS. The same derived level is also saved.
     */
    private fun refreshServiceLevel() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val allowAutoPilot =
                investmentsUseCase.getAllowAutoPilot()
            val allowGps = investmentsUseCase.getAllowGps()
            setState {
                copy(
                    isLoading = false,
                    options = PilotOptionsStep(
                        allowAutoPilot, allowGps
                    ),
                    serviceLevel = if (allowAutoPilot) {
                        ServiceLevel.AUTO_PILOT
                    } else {
                        ServiceLevel.GPS
                    }
                )
            }
            // Persist the level derived from what is allowed
            investmentsUseCase.saveServiceLevelChoice(
                (if (allowAutoPilot) ServiceLevel.AUTO_PILOT else ServiceLevel.GPS).value
            )
        }
    }

    /**
     * The state changes at once, while the save runs in its own coroutine, so the screen shows the
     * choice before or regardless of the save finishing.
     */
    private fun onItemSelected(selectedItem: ServiceLevel) {
        viewModelScope.launch {
            investmentsUseCase.saveServiceLevelChoice(selectedItem.value)
        }
        setState {
            copy(serviceLevel = selectedItem)
        }
    }

    /**
     * Until the load finishes, both options are disallowed and AUTO_PILOT is preselected.
     */
    override fun setInitialState() = PilotUiState(
        options = PilotOptionsStep(
            allowAutoPilot = false,
            allowGps = false,
        ),
        serviceLevel = ServiceLevel.AUTO_PILOT,
        isLoading = false,
        isExitDialogVisible = false
    )

    override fun handleEvents(event: PilotEvent) {
        when (event) {
            // Back only hides the exit dialog and does not navigate.
            PilotEvent.BackEvent -> setState { copy(isExitDialogVisible = false) }
            PilotEvent.CloseEvent -> setEffect { PilotEffect.NavigationEffect.CloseEffect }
            PilotEvent.ConfirmEvent -> setEffect { PilotEffect.NavigationEffect.DismissEffect }
            PilotEvent.ExitEvent -> setState { copy(isExitDialogVisible = true) }
            is PilotEvent.ItemSelectedEvent -> {
                onItemSelected(selectedItem = event.selectedItem)
            }

            // Retry finishes the flow rather than reloading the data.
            PilotEvent.RetryEvent -> setEffect { PilotEffect.NavigationEffect.FinishEffect }
            // Refresh logs an analytics action and then asks the UI to open a URL; it does not
            // call refreshServiceLevel.
            PilotEvent.RefreshEvent -> {
                analytics.startCustomAction(
                    StringDecoder.decode("YM6B"),
                    immediatelyComplete = true,
                )
                setEffect {
                    PilotEffect.NavigationEffect.OpenUrlEffect(
                        url = StringDecoder.decode("YM6m")
                    )
                }
            }
        }
    }
}
