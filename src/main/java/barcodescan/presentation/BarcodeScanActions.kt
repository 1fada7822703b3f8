/*
 * Declares what a barcode scanning screen needs: device-scoped terms acceptance, a scan counter
 * with its reset month-year, fixed size limits and thresholds, a URL, and survey tracking.
 */
package barcodescan.presentation

interface BarcodeScanActions {
    suspend fun getScanBarcodeResetMonthYear(): String?
    suspend fun getScanBarcodeTermsAndAgreementAcceptanceState(): Boolean
    suspend fun getBarcodeCount(): Int?
    val indicatorThreshold: Int
    suspend fun barcodeScanned(): Int?
    val initialCount: Int
    val qmeUrl: String
    suspend fun saveScanBarcodeTermsAndAgreementAcceptanceState(state: Boolean)
    suspend fun resetScanBarcodeMonthYear(monthYear: String)
    suspend fun resetCounter(count: Int)
    suspend fun trackQualtricsSurvey(screenName: String)
    val barcodeMaxSize: Int
    val barcodeMinSize: Int
}
