/*
 * Drives a barcode scan result screen as an MVI view model. On creation it reads a stored scan
 * response and the remaining scan count from its dependencies, clears the stored response,
 * classifies the response text into an ErrorCode by prefix, and then derives the message, icon and
 * visibility flags from that code in a single state update. Handling intents later only changes
 * checkForCameraPermissions or emits navigation effects. setInitialState supplies placeholder
 * values that show until the init coroutine finishes.
 */
package app.ui.nav.events

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.example.app.repository.scanbarcode.ScanBarcodeRepository
import barcodescan.presentation.BarcodeScanActions
import app.main.AccountTypes.ErrorCode
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.components.IconType
import app.ui.nav.events.ScannerContract.ScannerIntent as ScanEvent
import app.ui.nav.events.ScannerContract.ScannerState as ScanUiState
import app.ui.nav.events.ScannerContract.ScannerEffect
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * Only the use case is kept as a property, because handleEvents reads its URL; the repository,
 * analytics and saved state are used in init or passed to the base class.
 */
internal class BarcodeScanViewModel(
    private val scanBarcodeUseCase: BarcodeScanActions,
    scanBarcodeRepository: ScanBarcodeRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<ScanEvent, ScanUiState, ScannerEffect>(
    analytics,
    savedStateHandle
) {

    init {
        // The remaining-scan count is read before the stored response is cleared, and a null count
        // becomes 0, which later makes a null permission result navigate to settings.
        viewModelScope.launch {
            val barcodeResponse = scanBarcodeRepository.getBarcodeResponse()
            val barcodeCount = scanBarcodeUseCase.getBarcodeCount()
            scanBarcodeRepository.clearBarcodeResponse()
            // Example: a null response gives SERVICE_ERROR, so the state gets the fallback
            // message, the exclamation icon, shouldShowBarcode and shouldShowSuccessInfo false,
            // and shouldShowServiceErrorInfo true.
            val eligibilityIndicator =
                this@BarcodeScanViewModel.getResponseCode(barcodeResponse?.response)
            val message =
                this@BarcodeScanViewModel.getResponseMessage(barcodeResponse?.response, eligibilityIndicator)
            val mappedIndicator = mapToIndicator(eligibilityIndicator)
            setState {
                copy(
                    response = eligibilityIndicator,
                    responseMessage = message,
                    barcode = barcodeResponse?.barcode ?: StringDecoder.decode("YMMy"),
                    iconState = mappedIndicator,
                    remainingScans = barcodeCount ?: 0,
                    shouldShowBarcode = isValidScan(eligibilityIndicator),
                    shouldShowSuccessInfo = isEligible(eligibilityIndicator),
                    shouldShowServiceErrorInfo = eligibilityIndicator == ErrorCode.SERVICE_ERROR
                )
            }
        }
    }

    private fun getResponseCode(response: String?): ErrorCode {
        val prefix = StringDecoder.decode("YMMI")
        // Branches are tried top to bottom and the first matching prefix wins, so if one code's
        // string begins with another's, the earlier branch takes it; any text without a known
        // prefix, including an empty string, falls through to SERVICE_ERROR.
        return when {
           response == null -> ErrorCode.SERVICE_ERROR

            response.startsWith("$prefix${ErrorCode.ELIGIBLE_ITEM.code}") -> ErrorCode.ELIGIBLE_ITEM
            response.startsWith(prefix = "$prefix${ErrorCode.ELIGIBLE_OTC_DRUG.code}") -> ErrorCode.ELIGIBLE_OTC_DRUG
            response.startsWith(prefix = "$prefix${ErrorCode.DUAL_ELIGIBLE.code}") -> ErrorCode.DUAL_ELIGIBLE
            response.startsWith(prefix = "$prefix${ErrorCode.PRIVATE_LABEL_ITEM.code}") -> ErrorCode.PRIVATE_LABEL_ITEM
            response.startsWith(prefix = "$prefix${ErrorCode.ITEM_FOUND_NOT_ELIGIBLE.code}") -> ErrorCode.ITEM_FOUND_NOT_ELIGIBLE
            response.startsWith(prefix = "$prefix${ErrorCode.ITEM_NOT_FOUND_NOT_ELIGIBLE.code}") -> ErrorCode.ITEM_NOT_FOUND_NOT_ELIGIBLE
            response.startsWith(prefix = "$prefix${ErrorCode.INVALID_SCAN.code}") -> ErrorCode.INVALID_SCAN
            else -> ErrorCode.SERVICE_ERROR
        }
    }

    // Strips the five leading characters and the last character of the response
    private fun getResponseMessage(response: String?, responseCode: ErrorCode): String {
        // SERVICE_ERROR covers both null and unrecognised text, so both get the fixed fallback; a
        // recognised response shorter than six characters trims to an empty string.
        return if (response == null || responseCode == ErrorCode.SERVICE_ERROR) {
            StringDecoder.decode("YMMc")
        } else {
            response
                .drop(5)
                .dropLast(1)
        }
    }

    /**
     * Since isEligible covers every code with no else, SERVICE_ERROR is the only code that reaches
     * the else branch here.
     */
    private fun mapToIndicator(response: ErrorCode): IconType {
        return when (response) {
            ErrorCode.ELIGIBLE_ITEM, ErrorCode.ELIGIBLE_OTC_DRUG -> IconType.SUCCESS
            ErrorCode.DUAL_ELIGIBLE, ErrorCode.PRIVATE_LABEL_ITEM -> IconType.QUESTION
            ErrorCode.ITEM_FOUND_NOT_ELIGIBLE, ErrorCode.ITEM_NOT_FOUND_NOT_ELIGIBLE, ErrorCode.INVALID_SCAN -> IconType.BAN
            else -> IconType.ERROR_EXCLAMATION_ICON
        }
    }

    /**
     * A null result with scans left raises the permission-check flag; a null result with none left
     * clears the flag and sends the user to settings; a non-null result clears the flag and
     * navigates home if granted or back if denied.
     */
    private fun onCameraPermissionResult(isCameraPermissionGranted: Boolean?) {
        if (isCameraPermissionGranted == null) {
            if (viewState.value.remainingScans > 0) {
                setState {
                    copy(checkForCameraPermissions = true)
                }
            } else {
                setState {
                    copy(checkForCameraPermissions = false)
                }
                setEffect {
                    ScannerEffect.NavigationEffect.NavigationSettingsEffect
                }
            }
        } else {
            setState {
                copy(checkForCameraPermissions = false)
            }
            if (isCameraPermissionGranted) {
                setEffect { ScannerEffect.NavigationEffect.NavigationHomeEffect }
            } else {
                setEffect { ScannerEffect.NavigationEffect.NavigationBackEffect }
            }
        }
    }

    private fun isEligible(response: ErrorCode): Boolean {
        return when (response) {
            ErrorCode.ELIGIBLE_ITEM, ErrorCode.ELIGIBLE_OTC_DRUG, ErrorCode.DUAL_ELIGIBLE, ErrorCode.PRIVATE_LABEL_ITEM -> true
            ErrorCode.ITEM_FOUND_NOT_ELIGIBLE, ErrorCode.ITEM_NOT_FOUND_NOT_ELIGIBLE, ErrorCode.INVALID_SCAN, ErrorCode.SERVICE_ERROR -> false
        }
    }

    /**
     * Unlike isEligible, this counts the two not-eligible codes as valid, so the barcode is shown
     * for them but success info is not.
     */
    private fun isValidScan(response: ErrorCode): Boolean {
        return when (response) {
            ErrorCode.ELIGIBLE_ITEM, ErrorCode.ELIGIBLE_OTC_DRUG, ErrorCode.DUAL_ELIGIBLE, ErrorCode.PRIVATE_LABEL_ITEM,
            ErrorCode.ITEM_FOUND_NOT_ELIGIBLE, ErrorCode.ITEM_NOT_FOUND_NOT_ELIGIBLE -> true
            ErrorCode.INVALID_SCAN, ErrorCode.SERVICE_ERROR -> false
        }
    }

    override fun handleEvents(event: ScanEvent) {
        when (event) {
            ScanEvent.CameraPermissionIntent -> setEffect { ScannerEffect.NavigationEffect.NavigationSettingsEffect }

            // Closing the scanner opens the use case's URL instead of navigating back.
            ScanEvent.ScannerCloseIntent -> setEffect { ScannerEffect.NavigationEffect.OpenUrlEffect(scanBarcodeUseCase.qmeUrl) }

            is ScanEvent.CameraPermissionResultIntent -> onCameraPermissionResult(event.isCameraPermissionGranted)
        }
    }

    /**
     * These values stay visible only until the init coroutine replaces them, and
     * checkForCameraPermissions starts false.
     */
    override fun setInitialState(): ScanUiState = ScanUiState(
        response = null,
        responseMessage = StringDecoder.decode("YMMH"),
        barcode = StringDecoder.decode("YMMv"),
        iconState = null,
        remainingScans = 0,
        shouldShowBarcode = false,
        shouldShowSuccessInfo = false,
        shouldShowServiceErrorInfo = false,
        checkForCameraPermissions = false
    )
}
