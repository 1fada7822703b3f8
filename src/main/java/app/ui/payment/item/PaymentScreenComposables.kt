/*
 * Builds a sample PaymentsState holding a single payment record and passes it to
 * PaymentSelectionRoute with an event handler that does nothing. A second lambda wraps that
 * content in a full-size Surface painted with the theme's background color. The state lives in a
 * remembered MutableState, so it persists across recompositions.
 */
package app.ui.payment.item

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.app.mobile.data.result.expense.model.ExpenseScreen
import app.main.AccountTypes.PermissionState
import app.expenses.ui.PaymentRecord
import runtime.strings.StringDecoder

// Sample content for the payment selection route with a single payment.
object PaymentScreenComposables {
    /**
     * contentLambda is declared below, but it is read only when this lambda composes, so it is
     * already initialized by then.
     */
    internal val backgroundLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = contentLambda,
        )
    }

    internal val contentLambda: @Composable () -> Unit = {
        val state = remember {
            // remember returns the same MutableState on every recomposition. Since the event
            // handler given to the route is empty, nothing writes to it, and the route keeps
            // showing this initial state: the EXPENSE_DETAILS screen, an empty first list, a
            // one-record second list, a granted permission and a decoded string.
            mutableStateOf(
                PaymentsContract.PaymentsState(
                    false,
                    ExpenseScreen.EXPENSE_DETAILS,
                    false,
                    false,
                    emptyList(),
                    listOf(
                        PaymentRecord(StringDecoder.decode("YN90k"), StringDecoder.decode("YN90Q"),
                            StringDecoder.decode("YN907"), StringDecoder.decode("YN90r"), StringDecoder.decode("YN90W"),
                            StringDecoder.decode("YN908"), false),
                    ),
                    false,
                    PermissionState.PERMISSION_GRANTED,
                    false,
                    false,
                    StringDecoder.decode("YN90x"),
                    false,
                )
            )
        }
        PaymentSelectionRoute(state, {})
    }
}
