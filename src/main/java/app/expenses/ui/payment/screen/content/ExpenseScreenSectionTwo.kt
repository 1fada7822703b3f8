/*
 * Makes the second screen section usable as lazy list item content by storing the state and event
 * callback and passing them on to ExpenseScreenSectionTwoContent each time it composes.
 */
package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.expenses.ui.payment.screen.content.PaymentContract as ExpenseReimbursementState

internal class ExpenseScreenSectionTwo(
    private val state: ExpenseReimbursementState.ExpenseScreenState,
    private val onEventSent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ExpenseScreenSectionTwoContent(
            state = state,
            onEventSent = onEventSent
        )
    }
}
