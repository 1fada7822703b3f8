/*
 * Drives the barcode entry screen: handleEvents routes each ScanEvent to a handler that either
 * updates ScanState through setState or emits a navigation effect. Typed input is accepted only up
 * to the use case's maximum length and is revalidated on every change. Submitting checks the
 * stored barcode, sets loading, then looks it up through the repository inside viewModelScope. The
 * result either shows a service error on this screen or saves a response and moves to the next
 * step.
 */
package app.ui.terms

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.example.app.repository.scanbarcode.ScanBarcodeRepository
import app.main.AccountTypes
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import barcodescan.presentation.BarcodeScanActions
import app.ui.contract.MviViewModel
import app.ui.terms.ScanBarcodeContract.ScanEffect
import app.ui.terms.ScanBarcodeContract.ScanEvent
import app.ui.terms.ScanBarcodeContract.ScanState

import runtime.strings.StringDecoder

import kotlinx.coroutines.launch

class ScanBarcodeViewModel(
    private val scanBarcodeUseCase: BarcodeScanActions,
    private val scanBarcodeRepository: ScanBarcodeRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ScanEvent, ScanState, ScanEffect>(analytics, savedStateHandle) {

    override fun setInitialState(): ScanState = ScanState(
        isLoading = false,
        barcode = StringDecoder.decode("YNku"),
        isBarcodeValid = false,
        showServiceError = false,
        showBarcodeRequiredError = false
    )

    /**
     * Input longer than barcodeMaxSize is dropped rather than truncated, so state keeps the
     * previous barcode; accepted input clears both error flags.
     */
    private fun onBarcodeChanged(barcode: String) {
        if (barcode.length <= scanBarcodeUseCase.barcodeMaxSize) {
            setState { copy(barcode = barcode, isBarcodeValid = validateBarcode(barcode), showServiceError = false, showBarcodeRequiredError = false) }
        }
    }

    /**
     * Both bounds are inclusive; for example, with a minimum of 8 and a maximum of 12, a
     * 7-character barcode fails and an 8-character one passes.
     */
    private fun validateBarcode(barcode: String): Boolean {
        return barcode.isNotEmpty() && barcode.length >= scanBarcodeUseCase.barcodeMinSize && barcode.length <= scanBarcodeUseCase.barcodeMaxSize
    }

    private fun submitBarcode() {
        // Validates the barcode held in state, not a passed value, so submit works on whatever the
        // last accepted change stored.
        if (!validateBarcode(viewState.value.barcode)) {
            setState { copy(showBarcodeRequiredError = true) }
            return
        }
        setState { copy(isLoading = true, showServiceError = false) }

        viewModelScope.launch {
            // The barcode is read from current state when the coroutine runs, and read again when
            // the response is saved.
            when (val response = scanBarcodeRepository.lookupItem(viewState.value.barcode)) {
                is ApiResult.ApiFailure -> {
                    val error = response.error
                    // A service error stays on this screen; any other error is stored and the flow moves on
                    if (error.message.contains(AccountTypes.ErrorCode.SERVICE_ERROR.code)) {
                        setState { copy(isLoading = false, showServiceError = true) }
                    } else {
                        // The error code is saved as the response, so the next screen finds a
                        // stored response on this path as well as on success.
                        scanBarcodeRepository.saveBarcodeResponse(error.code.toString(), viewState.value.barcode)
                        setEffect { ScanEffect.NavigationEffect.NavigateNext }
                        setState { copy(isLoading = false) }
                    }
                }
                is ApiResult.ApiSuccess -> {
                    // Only a successful lookup reports the scan to the use case, before the
                    // response data is saved.
                    scanBarcodeUseCase.barcodeScanned()
                    scanBarcodeRepository.saveBarcodeResponse(response.data, viewState.value.barcode)
                    setEffect { ScanEffect.NavigationEffect.NavigateNext }
                    setState { copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Used as an expression over a sealed class, so adding a ScanEvent subtype fails to compile
     * until it gets a branch here.
     */
    override fun handleEvents(event: ScanEvent) = when (event) {
        is ScanEvent.BarcodeChanged -> onBarcodeChanged(event.barcode)
        ScanEvent.SubmitClicked -> submitBarcode()
        ScanEvent.HelpClicked -> setEffect { ScanEffect.NavigationEffect.OpenUrl(scanBarcodeUseCase.qmeUrl) }
        ScanEvent.BackClicked -> setEffect { ScanEffect.NavigationEffect.NavigateBack }
    }
}
