/*
 * Declares per-member storage for a barcode scan counter, the month-year of its last reset and a
 * terms-accepted flag, and inherits migration hooks from MigrationService.
 */
package ixvora.n739h8.nZDmA2.yTJA60.mwtIJ5.hZKqM6.scanstore

import app.migration.MigrationService

interface BarcodeScanStore : MigrationService {
    suspend fun getScanCount(memberId: String): Int?
    suspend fun setScanCount(memberId: String, count: Int)

    suspend fun getScanResetMonthYear(memberId: String): String?
    suspend fun resetScanCounterMonthYear(memberId: String, monthYear: String)

    suspend fun isScanBarcodeTermsAccepted(memberId: String): Boolean
    suspend fun setScanBarcodeTermsAcceptedState(memberId: String, state: Boolean)

}
