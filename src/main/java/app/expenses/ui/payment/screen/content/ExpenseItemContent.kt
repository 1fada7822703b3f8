/*
 * Renders one expense row of a lazy list; because the class is itself a composable function of
 * item scope and index, an instance can be passed straight in as the item content of an indexed
 * list.
 */
package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.expenses.ui.payment.screen.content.PaymentContract as ExpenseReimbursementState

internal class ExpenseItemContent(
    private val state: ExpenseReimbursementState.ExpenseScreenState,
    private val onEventSent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, it: Int) {
        // The index must lie within expensesWithAccounts or the list lookup throws, and the delete
        // permission passed on is just the state's areMultipleExpenses flag.
        expenseCard(
            expenseAndAccounts = state.expensesWithAccounts[it],
            isReimburseMode = state.isReimburseMode,
            isDeleteExpenseAllowed = state.areMultipleExpenses,
            onEventSent = onEventSent
        )
    }
}
