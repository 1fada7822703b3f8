/*
 * Holds the last saved BarcodeResult in memory; save replaces it and clear resets it to a default
 * instance.
 */
package app.state.scanbarcode

import app.state.DataHolder
import ixvora.n739h8.nZDmA2.msiau6.aFe204.barcode.BarcodeResult

class ScanBarcodeHolder : DataHolder<BarcodeResult>(), ScanBarcodeStore {

  init {
    // Gives get a value before any result is saved, as the lateinit field starts unset.
    clear()
  }

  // clear data
  override fun clear() {
    data = BarcodeResult()
  }

  // get data
  override fun get(): BarcodeResult {
    return data
  }

  // save data
  override fun save(scanBarcodeData: BarcodeResult) {
    data = scanBarcodeData
  }
}
