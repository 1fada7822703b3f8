/*
 * Declares barcode scanning operations: per-profile scan counts and their reset month-year,
 * per-member terms acceptance, the last barcode response, and an item lookup by barcode. The four
 * barcode response methods are plain calls, while all the others suspend.
 */
package com.example.app.repository.scanbarcode

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.aFe204.barcode.BarcodeResponse

interface ScanBarcodeRepository {
    suspend fun barcodeScanned (profileId: String): Int?
    fun clear()
    fun clearBarcodeResponse()
    suspend fun getBarcodeCount (profileId: String): Int?
    fun getBarcodeResponse () : BarcodeResponse?
    suspend fun getScanBarcodeResetMonthYear (profileId: String): String?
    suspend fun getScanBarcodeTermsAndAgreementAcceptanceState (memberId: String): Boolean
    /**
     * Writes the given count directly; barcodeScanned also uses this to store each decremented
     * value.
     */
    suspend fun resetCounter (profileId: String, count: Int)
    suspend fun resetScanBarcodeMonthYear (profileId: String, monthYear: String)
    fun saveBarcodeResponse (response: String, barcode: String)
    suspend fun saveScanBarcodeTermsAndAgreementAcceptanceState(memberId: String, state: Boolean)
    suspend fun lookupItem(barcode: String) : ApiResult<String>
}
