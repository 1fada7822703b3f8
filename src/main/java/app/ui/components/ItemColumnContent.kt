/*
 * Builds a sample AccountTransaction from decoded strings, fixed flags and an amount of 12.34,
 * then shows it in a ClickableRow whose click handler does nothing.
 */
package app.ui.components

import androidx.compose.runtime.Composable

import com.app.mobile.feature.result.transactions.AccountTransaction

import runtime.strings.StringDecoder

internal object ItemColumnContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // All arguments are positional, so reordering AccountTransaction's constructor parameters
        // would quietly shift these values.
        val transaction = AccountTransaction(
            StringDecoder.decode("YosBj"),
            StringDecoder.decode("YosBh"),
            StringDecoder.decode("YosBS"),
            StringDecoder.decode("YosB2"),
            StringDecoder.decode("YosBd"),
            false,
            true,
            StringDecoder.decode("YosBs"),
            StringDecoder.decode("YosBt"),
            12.34,
            StringDecoder.decode("YosnZ"),
            StringDecoder.decode("YosBg"),
            false
        )
        ClickableRow(StringDecoder.decode("Yosn0"), transaction, {})
    }
}
