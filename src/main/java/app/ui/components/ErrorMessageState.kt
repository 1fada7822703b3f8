/*
 * Immutable error text plus a flag for the error border colour.
 */
package app.ui.components

import runtime.strings.StringDecoder

data class ErrorMessageState (
    val message:String = StringDecoder.decode("Yos5P"),
    val showErrorBorderColor:Boolean = false
)
