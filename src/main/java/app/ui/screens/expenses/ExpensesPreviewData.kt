package app.ui.screens.expenses

import androidx.compose.ui.tooling.preview.Preview
import app.ui.screens.expenses.ExpenseModels.ExpenseItem

/** Previews the annotated screen on a phone and a tablet. */
@Preview(device = "id:pixel_5")
@Preview(device = "id:pixel_tablet")
annotation class DevicePreviews

/** Sample rows for the expenses screen's preview. */
object MockExpensesData {
    val expenses_details_Data = listOf(
        ExpenseItem(expenseId = "1", expenseDate = "01/15/2024", provider = "ABC Provider", expenseAmount = 120.0,
            expenseType = "BILL", expenseStatus = "PAYABLE"),
        ExpenseItem(expenseId = "2", expenseDate = "02/03/2024", provider = "XYZ Provider", expenseAmount = 45.5,
            expenseType = "EXPENSE", expenseStatus = "PAID", hasDocuments = true),
    )
    /**
     * The first sample row alone, so this list holds one item; take(1) gives an empty list if the
     * details list is ever emptied.
     */
    val expenses_filter_data = expenses_details_Data.take(1)
}
