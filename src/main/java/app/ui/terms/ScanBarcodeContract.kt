/*
 * Defines the events, one-shot navigation effects and screen state for a barcode entry screen. The
 * UI sends ScanEvent values to a view model, which answers with new ScanState copies and with
 * NavigationEffect values.
 */
package app.ui.terms

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ScanBarcodeContract {
    sealed class ScanEvent : UiEvent {
        object BackClicked : ScanEvent()
        object HelpClicked : ScanEvent()
        object SubmitClicked : ScanEvent()
        data class BarcodeChanged(val barcode: String) : ScanEvent()
    }

    sealed class ScanEffect : UiEffect {
        sealed class NavigationEffect : ScanEffect() {
            data class OpenUrl(val url: String) : NavigationEffect()
            object NavigateBack : NavigationEffect()
            object NavigateNext : NavigationEffect()
        }
    }

    /**
     * Immutable snapshot; the view model changes it only through copy, so fields not named in a
     * copy keep their values.
     */
    data class ScanState(
        val isLoading: Boolean,
        val barcode: String,
        val isBarcodeValid: Boolean,
        val showServiceError: Boolean,
        val showBarcodeRequiredError: Boolean
    ) : UiState
}
