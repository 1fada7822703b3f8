/*
 * Defines two fixed sample payment rows, each built from decoded string constants with click and
 * select handlers that do nothing and selection display turned off. Each row lambda is also
 * offered wrapped in a Surface painted with the theme's background color. No state is shared, and
 * every composition of a row builds its PaymentRecord and decodes its strings again.
 */
package app.ui.payment.item

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import app.expenses.ui.PaymentRecord
import com.syvotix.app.ui.payment.list.item.PaymentItem
import runtime.strings.StringDecoder

// Sample payment items, each also wrapped in a background surface.
object PaymentDialogComposables {
    /**
     * First row: a PaymentRecord made from six decoded strings and false, plus a separately
     * decoded amount, so tapping or selecting it has no effect.
     */
    internal val contentLambda: @Composable () -> Unit = {
        PaymentItem(
            paymentRecord = PaymentRecord(
                StringDecoder.decode("YN9Yo"),
                StringDecoder.decode("YN9Y6"),
                StringDecoder.decode("YN9YF"),
                StringDecoder.decode("YN9Y5"),
                StringDecoder.decode("YN9YN"),
                StringDecoder.decode("YN9YY"),
                false
            ),
            amount = StringDecoder.decode("YN9YM"),
            onClick = {},
            onSelect = {},
            showSelection = false,
        )
    }

    /**
     * contentLambda is read only when this lambda composes, not when the property is created, so
     * the order of the two declarations does not matter.
     */
    internal val surfaceLambda: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = contentLambda,
        )
    }

    /**
     * Second row, built the same way as the first from its own set of decoded strings.
     */
    internal val secondLambda: @Composable () -> Unit = {
        PaymentItem(
            paymentRecord = PaymentRecord(
                StringDecoder.decode("YN9f"),
                StringDecoder.decode("YN9E"),
                StringDecoder.decode("YN9w"),
                StringDecoder.decode("YN9q"),
                StringDecoder.decode("YN93"),
                StringDecoder.decode("YN99"),
                false
            ),
            amount = StringDecoder.decode("YN9D"),
            onClick = {},
            onSelect = {},
            showSelection = false,
        )
    }

    /**
     * Same background wrapping as surfaceLambda, applied to secondLambda.
     */
    internal val surfaceLambda1: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = secondLambda,
        )
    }
}
