/*
 * Wraps an optional BarcodeResponse; with no argument, it holds null response data.
 */
package ixvora.n739h8.nZDmA2.msiau6.aFe204.barcode

data class BarcodeResult(
    val barcodeResponseData: BarcodeResponse? = null
)
