/*
 * Holds a dialog's title, message, two button labels and confirm and dismiss callbacks; both
 * labels default to the same decoded string and both callbacks to no-ops.
 */
package app.ui.components

import runtime.strings.StringDecoder

data class BiometricDialogContent(
    val title: String,
    val message: String,
    val confirmButtonText: String = StringDecoder.decode("YosrM"),
    val dismissButtonText: String = StringDecoder.decode("YosrM"),
    val onConfirm: () -> Unit = {},
    val onDismiss: () -> Unit = {}
)
