/*
 * Implements the scan actions. Each call first resolves the device ID from the member profile
 * repository, then passes it to the scan barcode repository, so every stored value is keyed per
 * device. Size limits, the initial counter value and the indicator threshold are fixed constants,
 * while the URL is decoded on each read. Survey tracking sends a view event and then evaluates
 * projects through the Qualtrics bridge.
 */
package barcodescan.presentation

import com.app.mobile.shared.result.providers.QualtricsBridge
import com.example.app.repository.scanbarcode.ScanBarcodeRepository
import app.account.repository.MemberProfileRepository
import runtime.strings.StringDecoder

class BarcodeScanPresenter(
    private val scanBarcodeRepository: ScanBarcodeRepository,
    private val profileRepository: MemberProfileRepository,
    private val qualtricsProvider: QualtricsBridge
) : BarcodeScanActions {

    companion object {
        private const val BARCODE_MAX_SIZE = 14
        private const val BARCODE_MIN_SIZE = 11
        private const val SCAN_BARCODE_COUNTER_INITIAL_VALUE = 100
        private const val SCAN_BARCODE_INDICATOR_THRESHOLD = 10
        private val QUALIFIED_MEDICAL_EXPENSES = StringDecoder.decode("Y0V0")
    }

    /**
     * The ID is fetched again for each repository call rather than cached, so every action first
     * suspends on the profile repository.
     */
    private suspend fun getDeviceId(): String {
        return profileRepository.getDeviceId()
    }

    override suspend fun getScanBarcodeResetMonthYear(): String? {
        val deviceId = getDeviceId()
        return scanBarcodeRepository.getScanBarcodeResetMonthYear(deviceId)
    }

    override suspend fun getScanBarcodeTermsAndAgreementAcceptanceState(): Boolean {
        val deviceId = getDeviceId()
        return scanBarcodeRepository.getScanBarcodeTermsAndAgreementAcceptanceState(deviceId)
    }

    /**
     * A null count from the repository passes through unchanged, so callers must handle a missing
     * count.
     */
    override suspend fun getBarcodeCount(): Int? {
        val deviceId = getDeviceId()
        return scanBarcodeRepository.getBarcodeCount(deviceId)
    }

    override val indicatorThreshold: Int
        get() = SCAN_BARCODE_INDICATOR_THRESHOLD

    override suspend fun barcodeScanned(): Int? {
        val deviceId = getDeviceId()
        return scanBarcodeRepository.barcodeScanned(deviceId)
    }

    override val initialCount: Int
        get() = SCAN_BARCODE_COUNTER_INITIAL_VALUE

    /**
     * This is decoded on each read of the property rather than being stored in a field.
     */
    override val qmeUrl: String
        get() = StringDecoder.decode("Y0VN")

    override suspend fun saveScanBarcodeTermsAndAgreementAcceptanceState(state: Boolean) {
        val deviceId = getDeviceId()
        scanBarcodeRepository.saveScanBarcodeTermsAndAgreementAcceptanceState(deviceId, state)
    }

    override suspend fun resetScanBarcodeMonthYear(monthYear: String) {
        val deviceId = getDeviceId()
        scanBarcodeRepository.resetScanBarcodeMonthYear(deviceId, monthYear)
    }

    /**
     * Stores the given count for this device, and initialCount exposes 100 as a starting value.
     */
    override suspend fun resetCounter(count: Int) {
        val deviceId = getDeviceId()
        scanBarcodeRepository.resetCounter(deviceId, count)
    }

    override suspend fun trackQualtricsSurvey(screenName: String) {
        qualtricsProvider.sendViewEvent(screenName)
        // Shows the survey once for every evaluated project whose targeting passed.
        qualtricsProvider.evaluateProject{ surveys ->
            surveys.forEach {
                // displayQualtricsSurvey takes no project argument, so each passing entry makes
                // the identical call.
                if(it.value.passed()) {
                    qualtricsProvider.displayQualtricsSurvey()
                }
            }
        }
    }

    /**
     * Paired with barcodeMinSize, this gives a size range of 11 through 14.
     */
    override val barcodeMaxSize: Int
        get() = BARCODE_MAX_SIZE

    override val barcodeMinSize: Int
        get() = BARCODE_MIN_SIZE
}
