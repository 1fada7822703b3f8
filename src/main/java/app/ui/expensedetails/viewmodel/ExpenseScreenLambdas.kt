/*
 * Supplies composable lambdas that render the expense detail content from fixed sample data:
 * lambda1 builds the state and the content, and lambda2 places that content on a full-width
 * Surface in the theme's background color.
 */
package app.ui.expensedetails.viewmodel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.main.AccountTypes

import runtime.strings.StringDecoder

object ExpenseScreenLambdas {
    // Detail content built from fixed sample data, with an event handler that does nothing
    internal val lambda1: @Composable () -> Unit = {
        val stateValue = remember {
            // Arguments are positional, so their order must match the ExpenseDetails constructor;
            // the amounts agree with the mapper's rule, as 123.45 minus 23.45 unpaid gives 100.0
            // paid.
            val expenseDetails = ExpenseDetailStates.ExpenseDetails(
                StringDecoder.decode("YNXYV"),
                StringDecoder.decode("YNXYi"),
                StringDecoder.decode("YNXYu"),
                StringDecoder.decode("YNXYB"),
                StringDecoder.decode("YNXYn"),
                StringDecoder.decode("YNXYp"),
                StringDecoder.decode("YNXYP"),
                StringDecoder.decode("YNXYy"),
                123.45,
                StringDecoder.decode("YNXY8"),
                StringDecoder.decode("YNXYk"),
                StringDecoder.decode("YNXYQ"),
                StringDecoder.decode("YNXY7"),
                StringDecoder.decode("YNXYr"),
                23.45,
                100.0,
                0.0,
                emptyList(),
                StringDecoder.decode("YNXYW"),
                false,
                true
            )
            // remember keeps this MutableState across recompositions, so the sample data is built
            // once; the event handler below ignores every event, so nothing here changes the
            // state.
            mutableStateOf(
                ExpenseDetailStates.BottomNavState(
                    expenseDetails, false, false, emptyList(), emptyList(), true,
                    false, false, false, AccountTypes.PermissionState.PERMISSION_NONE,
                    false, false, false, false, false
                )
            )
        }
        val onEvent = remember { { it: ExpenseDetailStates.BottomNavEvent -> } }
        ExpenseDetailContent(stateValue, onEvent)
    }

    /**
     * Passes lambda1 itself as the Surface content, so both lambdas show the same sample screen,
     * with lambda2 only adding the full-width background.
     */
    internal val lambda2: @Composable () -> Unit = {
        val surfaceBackground = MaterialTheme.colorScheme.background
        Surface(modifier = Modifier.fillMaxWidth(), color = surfaceBackground, content = lambda1)
    }
}
