/*
 * Runs the barcode scan disclaimer screen as an MVI view model. On creation it shows loading,
 * reads the stored terms acceptance, and copies it into both the agreed and the previously agreed
 * flags. Events then toggle the agreed flag, store it, or close the screen. Saving reads the flag
 * from the current view state when it runs.
 */
package app.ui.disclaimer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.ui.disclaimer.DisclaimerContract.DisclaimerEffect
import app.ui.disclaimer.DisclaimerContract.DisclaimerEvent
import app.ui.disclaimer.DisclaimerContract.DisclaimerState
import app.ui.contract.MviViewModel

import barcodescan.presentation.BarcodeScanActions

import com.app.mobile.shared.result.providers.AnalyticsTracker

import kotlinx.coroutines.launch

class ScanBarcodeViewModel(
    private val scanBarcodeUseCase: BarcodeScanActions,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<DisclaimerEvent, DisclaimerState, DisclaimerEffect>(analytics, savedStateHandle) {

    init {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val agreementAcceptanceState = scanBarcodeUseCase.getScanBarcodeTermsAndAgreementAcceptanceState()
            // Both flags get the same stored value; later events change only
            // isTermsAndConditionsAgreed.
            setState {
                copy(
                    isLoading = false,
                    isTermsAndConditionsAgreed = agreementAcceptanceState,
                    wasDisclaimerPreviouslyAgreed = agreementAcceptanceState
                )
            }
        }
    }

    override fun setInitialState() = DisclaimerState(false, false, false)

    override fun handleEvents(event: DisclaimerEvent) {
        when (event) {
            is DisclaimerEvent.SetAgreedEvent -> {
                viewModelScope.launch {
                    // Only the view state changes here; nothing is stored until SaveAgreedEvent.
                    setState { copy(isTermsAndConditionsAgreed = event.state) }
                }
            }

            is DisclaimerEvent.SaveAgreedEvent -> {
                viewModelScope.launch {
                    val isTermsAndConditionsAgreed = viewState.value.isTermsAndConditionsAgreed // Get the latest state
                    // If this save throws, the coroutine ends and the effect below is never
                    // emitted.
                    scanBarcodeUseCase.saveScanBarcodeTermsAndAgreementAcceptanceState(isTermsAndConditionsAgreed)
                    setEffect { DisclaimerEffect.DisclaimerDecision.DeclineDisclaimer }
                }
            }

            is DisclaimerEvent.CloseEvent -> {
                // Closing stores nothing, so an unsaved toggle stays only in view state.
                setEffect { DisclaimerEffect.DisclaimerDecision.AcceptDisclaimer }
            }
        }
    }
}
