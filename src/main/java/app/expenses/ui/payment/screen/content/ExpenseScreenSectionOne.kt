/*
 * Wraps the first screen section as lazy list item content; it holds only the screen state,
 * because this section is given no action callback.
 */
package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.expenses.ui.payment.screen.content.PaymentContract as ExpenseReimbursementState

internal class ExpenseScreenSectionOne(
    private val state: ExpenseReimbursementState.ExpenseScreenState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ExpenseScreenSectionOneContent(state = state)
    }
}
