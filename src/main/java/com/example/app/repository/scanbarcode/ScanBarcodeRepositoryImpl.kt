/*
 * Implements the barcode scanning repository over a remote BarcodeRepository, used only by
 * lookupItem, an in-memory ScanBarcodeStore and a persistent BarcodeScanStore keyed by profile or
 * member id. barcodeScanned reads the stored count, decrements it when positive and writes it back
 * through resetCounter. The memory store holds a BarcodeResult wrapper: saveBarcodeResponse wraps
 * a new BarcodeResponse, clearBarcodeResponse saves a wrapper holding null, and getBarcodeResponse
 * unwraps it.
 */
package com.example.app.repository.scanbarcode

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.msiau6.aFe204.barcode.BarcodeResponse
import ixvora.n739h8.nZDmA2.msiau6.aFe204.barcode.BarcodeResult
import com.store.app.data.barcode.BarcodeRepository
import ixvora.n739h8.nZDmA2.yTJA60.mwtIJ5.hZKqM6.scanstore.BarcodeScanStore
import app.state.scanbarcode.ScanBarcodeStore

internal class ScanBarcodeRepositoryImpl(
    private val scanBarcodeService: BarcodeRepository,
    private val scanBarcodeMemoryStorage: ScanBarcodeStore,
    private val scanBarcodePersistentStorage: BarcodeScanStore
) : ScanBarcodeRepository {

    /**
     * Example: a stored count of 3 is written back as 2 and 2 is returned. A count of 0 is written
     * back as 0. If no count is stored, it returns null and writes nothing.
     */
    override suspend fun barcodeScanned(profileId: String): Int? {
        val currentScanBarcodeCount = getBarcodeCount(profileId)
        if (currentScanBarcodeCount == null) return null

        // Only a positive count is decremented; anything else is stored back unchanged
        val newScanBarcodeCount = if (currentScanBarcodeCount > 0) currentScanBarcodeCount - 1 else currentScanBarcodeCount
        resetCounter(profileId, newScanBarcodeCount)
        return newScanBarcodeCount
    }

    override fun clear() {
        scanBarcodeMemoryStorage.clear()
    }

    /**
     * Saves a wrapper with no response instead of calling clear, so getBarcodeResponse then
     * returns null.
     */
    override fun clearBarcodeResponse() {
        scanBarcodeMemoryStorage.save(BarcodeResult(null))
    }

    override suspend fun getBarcodeCount(profileId: String): Int? {
        val barcodeCount = scanBarcodePersistentStorage.getScanCount(profileId)
        return barcodeCount
    }

    override fun getBarcodeResponse(): BarcodeResponse? {
        val scanBarcodeData = scanBarcodeMemoryStorage.get()
        return scanBarcodeData.barcodeResponseData
    }

    override suspend fun getScanBarcodeResetMonthYear(profileId: String): String? {
        val scanBarcodeResetMonthYear = scanBarcodePersistentStorage.getScanResetMonthYear(profileId)
        return scanBarcodeResetMonthYear
    }

    override suspend fun getScanBarcodeTermsAndAgreementAcceptanceState(memberId: String): Boolean {
        val scanBarcodeTermsAcceptedState = scanBarcodePersistentStorage.isScanBarcodeTermsAccepted(memberId)
        return scanBarcodeTermsAcceptedState
    }

    override suspend fun resetCounter(profileId: String, count: Int) {
        scanBarcodePersistentStorage.setScanCount(profileId, count)
    }

    override suspend fun resetScanBarcodeMonthYear(profileId: String, monthYear: String) {
        scanBarcodePersistentStorage.resetScanCounterMonthYear(profileId, monthYear)
    }
    /**
     * Keeps the response text and its barcode together in one object, so getBarcodeResponse
     * returns them as a pair.
     */
    override fun saveBarcodeResponse(response: String, barcode: String) {
        val barcodeData = BarcodeResponse(response, barcode)
        scanBarcodeMemoryStorage.save(BarcodeResult(barcodeData))
    }

    override suspend fun saveScanBarcodeTermsAndAgreementAcceptanceState(memberId: String, state: Boolean) {
        scanBarcodePersistentStorage.setScanBarcodeTermsAcceptedState(memberId, state)
    }

    override suspend fun lookupItem(barcode: String): ApiResult<String> {
        return scanBarcodeService.lookupItem(barcode)
    }
}
