package ui.enrollment.compose

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * State, events and navigation effects of the enrollment fees and provider-choice screen
 * (InvestmentsViewModel in this package).
 */
object FeeStates {
    data class FeeUiState(
        val isLoading: Boolean,
        val feeText: String,
        val showSchwabSheet: Boolean = false,
        val showHqySheet: Boolean = false,
        val showConfirmSheet: Boolean = false,
    ) : UiState

    sealed class SheetEvent : UiEvent {
        data object ShowExitDialogEvent : SheetEvent()
        data object DismissExitDialogEvent : SheetEvent()
        data class ProviderSelectedEvent(val isSchwab: Boolean) : SheetEvent()
        data object ShowSchwabSheetEvent : SheetEvent()
        data object ConfirmSheetEvent : SheetEvent()
        data object CloseClickedEvent : SheetEvent()
        data object ShowHqySheetEvent : SheetEvent()
    }

    sealed class FeeEvent : UiEffect {
        sealed class NavigationEvent : FeeEvent() {
            data object RetryEvent : NavigationEvent()
            data object ConfirmEvent : NavigationEvent()
            data object DismissEvent : NavigationEvent()
            data class OpenUrlEvent(val url: String) : NavigationEvent()
        }
    }
}
