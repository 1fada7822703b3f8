/*
 * Contract for reading, replacing and resetting one BarcodeResult.
 */
package app.state.scanbarcode

import ixvora.n739h8.nZDmA2.msiau6.aFe204.barcode.BarcodeResult

interface ScanBarcodeStore {
  fun clear()
  fun get(): BarcodeResult
  fun save(scanBarcodeData: BarcodeResult)
}
