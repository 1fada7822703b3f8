/*
 * Drives a barcode-scanning screen. On creation it loads the indicator threshold and, when a
 * remaining-scan count is available, stores it and starts a timer that flags a scan failure if no
 * verification has begun by the timeout. A scan event moves the status from NOT_VERIFIED through
 * VERIFICATION_INITIATED and VERIFICATION_IN_PROGRESS. Barcodes whose length is out of bounds are
 * saved under an invalid-scan code without a lookup; all others go to the repository lookup.
 * Out-of-range length, lookup success and lookup failure all set VERIFIED and emit a login
 * navigation effect, while close and back cancel the timer and navigate away.
 */
package app.ui.disclaimer.composables

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.repository.scanbarcode.ScanBarcodeRepository
import barcodescan.presentation.BarcodeScanActions
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanBarcodeViewModel(
    private val scanBarcodeUseCase: BarcodeScanActions,
    private val scanBarcodeRepository: ScanBarcodeRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ProfileContract.ProfileEvent,
    ProfileContract.ProfileViewState, ProfileContract.ProfileEffect>(analytics, savedStateHandle) {

    companion object {
        /**
         * Timeout in milliseconds, so the failure flag can appear 10 seconds after the count is
         * loaded.
         */
        private const val SCAN_FAIL_DELAY_TIMEOUT = 10000L
    }

    /**
     * Holds the failure timer so that close, back or a new scan can cancel it; only the most
     * recent job is kept.
     */
    private var delayTextJob: Job? = null

    init {
        setState {
            copy(
                indicatorThreshold = scanBarcodeUseCase.indicatorThreshold
            )
        }

        viewModelScope.launch {
            // A null count skips both the state update and the failure timer, so showScanFailed is
            // never set on this path.
            scanBarcodeUseCase.getBarcodeCount()?.let { remainingScans ->
                updateScanCount(remainingScans)
            }

            scanBarcodeUseCase.trackQualtricsSurvey(AccountTypes.NavigationRoute.SCAN_BARCODE.screenName)
        }
    }

    private fun updateScanCount(remainingScans: Int) {
        setState { copy(scansRemaining = remainingScans, hasScanned = true) }
        delayTextJob = viewModelScope.launch {
            delay(SCAN_FAIL_DELAY_TIMEOUT)
            // Checked after the delay, so any scan that started verification in the meantime
            // suppresses the failure flag.
            if (viewState.value.barcodeVerifiedStatus == ProfileContract.VerificationStatus.NOT_VERIFIED)
                setState { copy(showScanFailed = true) }
        }
    }

    private fun cancelDelayTextJob() {
        // Cancels only a job that exists and has not finished; a null job makes both tests false.
        if (delayTextJob?.isActive == true || delayTextJob?.isCompleted == false)
            delayTextJob?.cancel()
    }

    override fun setInitialState() = ProfileContract.ProfileViewState(
        scansRemaining = 0,
        hasScanned = false,
        showScanFailed = false,
        barcodeVerifiedStatus = ProfileContract.VerificationStatus.NOT_VERIFIED,
        remoteScanButtonClicked = false,
        indicatorThreshold = 0
    )

    override fun handleEvents(event: ProfileContract.ProfileEvent) {
        when (event) {
            is ProfileContract.ProfileEvent.BarcodeEvent ->
                verifyBarcode(event.state, event.barcode)

            is ProfileContract.ProfileEvent.CloseEvent -> {
                cancelDelayTextJob()
                setEffect { ProfileContract.ProfileEffect.ProfileEffectType.NavigateHomeEffect }
            }

            is ProfileContract.ProfileEvent.BackPressed -> {
                cancelDelayTextJob()
                setEffect { ProfileContract.ProfileEffect.ProfileEffectType.NavigateBackEffect }
            }
        }
    }

    private fun verifyBarcode(state: Boolean, barcode: String?) {
        // Scans are acted on only while the status is still NOT_VERIFIED, so repeat scan events
        // during or after a lookup are dropped.
        if (state && viewState.value.barcodeVerifiedStatus == ProfileContract.VerificationStatus.NOT_VERIFIED) {
            if (barcode != null) {
                cancelDelayTextJob()
                setState { copy(barcodeVerifiedStatus = ProfileContract.VerificationStatus.VERIFICATION_INITIATED) }
                // The status was just set to VERIFICATION_INITIATED, so this check passes and the
                // status becomes VERIFICATION_IN_PROGRESS before the coroutine starts.
                if (viewState.value.barcodeVerifiedStatus != ProfileContract.VerificationStatus.VERIFICATION_IN_PROGRESS &&
                    viewState.value.barcodeVerifiedStatus != ProfileContract.VerificationStatus.VERIFIED
                ) {
                    setState { copy(barcodeVerifiedStatus = ProfileContract.VerificationStatus.VERIFICATION_IN_PROGRESS) }
                    viewModelScope.launch {
                        // With a minimum of 8 and a maximum of 14, a 5-character barcode takes
                        // this branch, while an 8- or 14-character one goes to the lookup.
                        if (barcode.length < scanBarcodeUseCase.barcodeMinSize ||
                            barcode.length > scanBarcodeUseCase.barcodeMaxSize
                        ) {
                            // Immediately give a fail response without calling API
                            setState { copy(barcodeVerifiedStatus = ProfileContract.VerificationStatus.VERIFIED) }
                            scanBarcodeRepository.saveBarcodeResponse(
                                AccountTypes.ErrorCode.INVALID_SCAN.code,
                                barcode
                            )
                            setEffect { ProfileContract.ProfileEffect.ProfileEffectType.NavigateLoginEffect }
                        } else {
                            // Call API for valid barcode formats
                            val result = scanBarcodeRepository.lookupItem(barcode)

                            if (result is ApiResult.ApiSuccess) {
                                processBarcodeResult(barcode, result.data)
                            }
                            // On failure no response is saved; the flow only finishes verification
                            // and navigates.
                            if (result is ApiResult.ApiFailure) {
                                result.error
                                finishVerification()
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun processBarcodeResult(barcode: String, response: String) {
        // Keep the current count when the use case returns none
        val remainingScans = scanBarcodeUseCase.barcodeScanned() ?: viewState.value.scansRemaining

        setState {
            copy(
                scansRemaining = remainingScans,
                barcodeVerifiedStatus = ProfileContract.VerificationStatus.VERIFIED
            )
        }

        // The state is marked VERIFIED before the save, and the navigation effect is emitted only
        // after the save returns.
        scanBarcodeRepository.saveBarcodeResponse(response, barcode)
        setEffect { ProfileContract.ProfileEffect.ProfileEffectType.NavigateLoginEffect }
    }

    private fun finishVerification() {
        setState { copy(barcodeVerifiedStatus = ProfileContract.VerificationStatus.VERIFIED) }
        setEffect { ProfileContract.ProfileEffect.ProfileEffectType.NavigateLoginEffect }
    }
}
