package app.ui.screens.expenses

/**
 * Models of the expenses list: its rows, their selection and the sort orders offered.
 */
object ExpenseModels {

    enum class SelectionState { NOT_SELECTED, SELECTED, DELETE }

    enum class SortOrder {
        DATE_ASCENDING,
        DATE_DESCENDING,
        AMOUNT_ASCENDING,
        AMOUNT_DESCENDING,
        EXPENSE_ID_NUMBER,
        PROVIDER
    }

    /**
     * One expense row. expenseDate is shown; expenseDateFilter is the same date in the sortable
     * form the filter compares; category is the expense type's label.
     */
    data class ExpenseItem(
        val expenseId: String = "",
        val expenseDate: String = "",
        val expenseDateFilter: String = "",
        val hasDocuments: Boolean = false,
        val provider: String = "",
        val patientName: String = "",
        val expenseAmount: Double = 0.0,
        val expenseType: String = "",
        val category: String = "",
        val expenseStatus: String = "",
        val isSelectionMode: Boolean = false,
        val selectionType: SelectionState = SelectionState.NOT_SELECTED,
        val isLastUserAddedExpense: Boolean = false
    )
}
