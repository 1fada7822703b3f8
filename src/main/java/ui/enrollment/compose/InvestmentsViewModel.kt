/*
 * Backs a fee sheet screen: on creation it logs an analytics action and loads the monthly
 * administration fee text. handleEvents maps each SheetEvent either to FeeUiState flags that show
 * or hide sheets, or to a FeeEvent navigation effect. Provider selection toggles a sheet flag
 * based on the current state.
 */
package ui.enrollment.compose

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.InvestmentRepository
import app.ui.contract.BaseViewModel
import ui.enrollment.compose.FeeStates.FeeEvent
import ui.enrollment.compose.FeeStates.FeeUiState
import ui.enrollment.compose.FeeStates.SheetEvent
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

internal class InvestmentsViewModel(
  private val investmentsUseCase: InvestmentRepository,
  analytics: AnalyticsTracker,
  savedStateHandle: SavedStateHandle
) : BaseViewModel<SheetEvent, FeeUiState, FeeEvent>(analytics, savedStateHandle) {
  init {
    analytics.startCustomAction(StringDecoder.decode("Y5w0p"), true)

    // isLoading is true only while the repository call runs; until it returns, the text from
    // setInitialState stays in place.
    viewModelScope.launch {
      setState { copy(isLoading = true) }
      val feeText = investmentsUseCase.getMonthlyAdministrationFeeText()
      setState {
        copy(isLoading = false, feeText = feeText)
      }
    }
  }

  override fun setInitialState(): FeeUiState = FeeUiState(
    isLoading = false,
    feeText = StringDecoder.decode("Y5w0x")
  )

  /**
   * Every branch either emits a navigation effect through setEffect or changes state through
   * setState, never both.
   */
  override fun handleEvents(event: SheetEvent) {
    when (event) {
      SheetEvent.ShowExitDialogEvent ->
        setEffect { FeeEvent.NavigationEvent.RetryEvent }

      SheetEvent.DismissExitDialogEvent -> {
        analytics.startCustomAction(StringDecoder.decode("Y5w07"), true)
        val investmentGuideUrl = investmentsUseCase.getInvestmentGuideUrl()
        setEffect { FeeEvent.NavigationEvent.OpenUrlEvent(investmentGuideUrl) }
      }

      is SheetEvent.ProviderSelectedEvent -> {
        // The flag is flipped: false opens the sheet, true closes it. The analytics action is
        // logged only when the sheet opens.
        if (event.isSchwab) {
          //when the schwab sheet was open if selected it again we close the sheet
          val hasOpenedSchwab = !viewState.value.showSchwabSheet
          if (hasOpenedSchwab)
            analytics.startCustomAction(StringDecoder.decode("Y5w0r"), true)

          // Only this provider's flag changes, so the other sheet's flag keeps its value.
          setState {
            copy(
              showSchwabSheet = hasOpenedSchwab,
            )
          }
        } else {
          //when the HQY sheet was open if selected it again we close the sheet
          val hasOpenedHqy = !viewState.value.showHqySheet
          if (hasOpenedHqy)
            analytics.startCustomAction(StringDecoder.decode("Y5w0W"), true)

          setState {
            copy(
              showHqySheet = hasOpenedHqy,
            )
          }
        }
      }

      SheetEvent.ShowSchwabSheetEvent ->
        setEffect { FeeEvent.NavigationEvent.ConfirmEvent }

      SheetEvent.ConfirmSheetEvent -> setState {
        copy(showConfirmSheet = true)
      }

      SheetEvent.CloseClickedEvent ->
        setEffect {
          FeeEvent.NavigationEvent.DismissEvent
        }

      // Clears the flag that ConfirmSheetEvent sets.
      SheetEvent.ShowHqySheetEvent -> setState {
        copy(showConfirmSheet = false)
      }
    }
  }
}
