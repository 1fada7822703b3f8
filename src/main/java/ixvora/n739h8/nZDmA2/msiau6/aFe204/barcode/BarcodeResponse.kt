/*
 * Pairs a barcode string with a response string; both are required and non-null.
 */
package ixvora.n739h8.nZDmA2.msiau6.aFe204.barcode

data class BarcodeResponse(
    val response: String,
    val barcode: String
)
