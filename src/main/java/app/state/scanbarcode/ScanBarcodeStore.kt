package app.state.scanbarcode

import app.mobile.core.domain.result.barcode.BarcodeResult

/**
 * Holds one barcode result; each save overwrites the last.
 */
interface ScanBarcodeStore {
  fun clear()
  fun get(): BarcodeResult
  fun save(scanBarcodeData: BarcodeResult)
}
