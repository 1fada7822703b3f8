/*
 * Renders one expense item card filled with fixed sample values and a click handler that does
 * nothing. The invoke operator lets the object be called like a composable function.
 * InfoCardLambdas wraps that call in a lambda, and InfoCardSurfaceLambda then places it inside a
 * Surface.
 */
package app.expenses.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.main.AccountTypes
import app.ui.screens.expenses.ExpenseModels

import runtime.strings.StringDecoder

/** Shows an expense item card with a fixed sample item and a no-op action. */
object InfoCardLambda {
    @Composable
    operator fun invoke() {
        // The status comes from the NEEDS_DOCUMENTATION entry while hasDocuments is true, and the
        // remembered empty onClick keeps the same lambda instance across recompositions.
        ExpenseItemCard(
            item = ExpenseModels.ExpenseItem(
                expenseId = StringDecoder.decode("YNL0L"),
                expenseDate = StringDecoder.decode("YNL0X"),
                expenseDateFilter = StringDecoder.decode("YNL01"),
                hasDocuments = true,
                provider = StringDecoder.decode("YNL09"),
                patientName = StringDecoder.decode("YNL0f"),
                expenseAmount = 123.45,
                expenseType = StringDecoder.decode("YNL0E"),
                category = StringDecoder.decode("YNL0w"),
                expenseStatus = AccountTypes.ClaimStatus2.NEEDS_DOCUMENTATION.status,
                selectionType = ExpenseModels.SelectionState.NOT_SELECTED,
                isSelectionMode = false,
                isLastUserAddedExpense = false
            ), onClick = remember {
                {}
            }
        )
    }
}
