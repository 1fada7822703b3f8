/*
 * Drives the barcode scanner screen's state. On creation it loads a monthly count of remaining
 * scans and resets that count when the stored month/year key differs from the current one.
 * Afterwards it maps UI events to state copies and one-off navigation effects. Init first writes
 * the indicator threshold. It then either marks an ineligible HSA primary account with zero scans,
 * or launches a coroutine that checks the stored key, restores or resets the count, and only then
 * sets isDoneInitializing.
 */
package ixvora.n739h8.nZDmA2.ui.barcodecounter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import accounts.AccountsProvider
import barcodescan.presentation.BarcodeScanActions
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import java.util.Calendar
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * scanBarcodeUseCase is the only constructor dependency kept as a property; accountsUseCase is
 * read only during init, and analytics and savedStateHandle go straight to the base class.
 */
class ScanBarcodeViewModel(
    private val scanBarcodeUseCase: BarcodeScanActions,
    accountsUseCase: AccountsProvider,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ScannerStates.ScannerEvent, ScannerStates.ScannerScreenState, ScannerStates.ScannerEffect>(
    analytics,
    savedStateHandle
) {
    init {
        setState {
            copy(
                indicatorThresholdCount = scanBarcodeUseCase.indicatorThreshold
            )
        }
        // An ineligible account skips the stored-count lookup entirely and finishes initializing
        // synchronously with zero scans left, so no counter is read or reset.
        if (accountsUseCase.isPrimaryAccountHsaAndIsItEmptyOrClosed()) {
            setState {
                copy(
                    isDoneInitializing = true,
                    scansRemaining = 0,
                    showIneligibleHsaAccountMessage = true
                )
            }
        } else {
            viewModelScope.launch {
                val separator = StringDecoder.decode("YNy0P")
                val calendar = Calendar.getInstance()
                // Calendar.MONTH is zero-based, so January yields 0, and the key written by
                // resetForMonth holds the same zero-based month that is compared below.
                val currentMonth = calendar.get(Calendar.MONTH)
                val currentYear = calendar.get(Calendar.YEAR)
                val currentMonthYear = "$currentMonth$separator$currentYear"

                val savedMonthYear = scanBarcodeUseCase.getScanBarcodeResetMonthYear()

                // The counter is reset whenever the stored month/year is missing, malformed or outdated
                if (savedMonthYear == null) {
                    resetForMonth(currentMonthYear)
                } else {
                    val parts = savedMonthYear.split(separator)
                    // A stored value without the separator splits into a single part, which is
                    // treated as malformed and reset.
                    if (parts.size <= 1) {
                        resetForMonth(currentMonthYear)
                    } else {
                        val savedMonth = parts[0].toInt()
                        val savedYear = parts[1].toInt()

                        // A mismatch in either field starts a fresh period, whether the stored
                        // month is earlier or later than the current one.
                        if (savedMonth != currentMonth || savedYear != currentYear) {
                            resetForMonth(currentMonthYear)
                        } else {
                            val barcodeCount = scanBarcodeUseCase.getBarcodeCount()

                            // A matching period with no stored count still goes through
                            // resetForMonth, so the period key is rewritten along with the
                            // counter.
                            if (barcodeCount != null) {
                                updateCount(barcodeCount)
                            } else {
                                resetForMonth(currentMonthYear)
                            }
                        }
                    }
                }

                // Runs only after the count is known, so the screen's scansRemaining is already set
                // when loading flips.
                setState { copy(isDoneInitializing = true) }
            }
        }
    }

    /**
     * Starts with isDoneInitializing false and zero scans, so the screen has no final count until
     * one of init's branches completes.
     */
    override fun setInitialState(): ScannerStates.ScannerScreenState {
        return ScannerStates.ScannerScreenState(
            isDoneInitializing = false,
            scansRemaining = 0,
            indicatorThresholdCount = 0,
            showCameraNotFoundDialog = false,
            cameraPermissionState = AccountTypes.PermissionState.PERMISSION_NONE,
            checkForCameraPermission = false,
            showCameraPermissionRequiredDialog = false,
            showIneligibleHsaAccountMessage = false
        )
    }

    /**
     * Stores the new period key before resetting the counter to the use case's initialCount, then
     * mirrors that value into scansRemaining. Because it suspends, the caller's isDoneInitializing
     * update waits for both writes.
     */
    private suspend fun resetForMonth(
        monthYear: String
    ) {
        val initialCount = scanBarcodeUseCase.initialCount
        scanBarcodeUseCase.resetScanBarcodeMonthYear(monthYear)
        scanBarcodeUseCase.resetCounter(initialCount)
        updateCount(initialCount)
    }

    private fun updateCount(count: Int) {
        setState {
            copy(
                scansRemaining = count
            )
        }
    }

    /**
     * Each event copies the state, emits a single navigation effect, or does both; where both
     * happen, the state is set before the effect.
     */
    override fun handleEvents(event: ScannerStates.ScannerEvent) {
        when (event) {
            ScannerStates.ScannerEvent.StartScan -> {
                setEffect {
                    ScannerStates.ScannerEffect.Navigation.Back
                }
            }

            ScannerStates.ScannerEvent.ContinueScan -> {
                setState {
                    copy(
                        showCameraPermissionRequiredDialog = false
                    )
                }
                setEffect {
                    ScannerStates.ScannerEffect.Navigation.Dismiss
                }
            }

            ScannerStates.ScannerEvent.OpenSettings -> {
                setEffect {
                    ScannerStates.ScannerEffect.Navigation.OpenUrl(scanBarcodeUseCase.qmeUrl)
                }
            }

            ScannerStates.ScannerEvent.ShowPermissionRequired -> {
                setState {
                    copy(showCameraPermissionRequiredDialog = false)
                }
                setEffect {
                    ScannerStates.ScannerEffect.Navigation.Finish
                }
            }


            ScannerStates.ScannerEvent.StopScan -> {
                // Unlike the other branches, the Retry effect here is emitted inside a coroutine
                // launched on viewModelScope rather than directly.
                viewModelScope.launch {
                    setEffect {
                        ScannerStates.ScannerEffect.Navigation.Retry
                    }
                }
            }

            is ScannerStates.ScannerEvent.CameraPermissionResult -> {
                // Clearing checkForCameraPermission ends the request raised by RequestPermission.
                // Only a granted result also emits Retry, while a denial just records
                // PERMISSION_DENIED.
                setState {
                    copy(
                        checkForCameraPermission = false,
                        cameraPermissionState = if (event.isGranted) AccountTypes.PermissionState.PERMISSION_GRANTED
                        else AccountTypes.PermissionState.PERMISSION_DENIED
                    )
                }
                if (event.isGranted) {
                    setEffect {
                        ScannerStates.ScannerEffect.Navigation.Retry
                    }
                }
            }

            // Only raises the flag; it stays true until a CameraPermissionResult event clears it.
            ScannerStates.ScannerEvent.RequestPermission -> {
                setState {
                    copy(
                        checkForCameraPermission = true
                    )
                }
            }

            // Dismissing sets showCameraNotFoundDialog to true, and ShowNotFound is what clears it.
            ScannerStates.ScannerEvent.DismissDialog -> {
                setState {
                    copy(
                        showCameraNotFoundDialog = true
                    )
                }
            }

            ScannerStates.ScannerEvent.ShowNotFound -> {
                setState {
                    copy(
                        showCameraNotFoundDialog = false
                    )
                }
            }

            is ScannerStates.ScannerEvent.ShowScreenEvent -> {
                // Mirrors the event's flag directly, so it can both show and hide the
                // permission-required dialog, unlike ContinueScan and ShowPermissionRequired,
                // which only hide it.
                setState {
                    copy(
                        showCameraPermissionRequiredDialog = event.showScreen
                    )
                }
            }
        }
    }
}
