package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Row content for a lazy list, invoked with the item index; the index must lie within
 * state.expensesWithAccounts or the lookup throws.
 */
internal class ExpenseItemContent(
    private val state: ExpenseReimbursementState.ExpenseScreenState,
    private val onEventSent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, it: Int) {
        expenseCard(
            expense = state.expensesWithAccounts[it],
            isReimburseMode = state.isReimburseMode,
            areMultipleExpenses = state.areMultipleExpenses,
            onEventSent = onEventSent
        )
    }
}
