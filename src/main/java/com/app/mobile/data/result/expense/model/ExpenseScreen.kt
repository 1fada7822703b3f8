package com.app.mobile.data.result.expense.model

/**
 * The screen a linking flow (payments or documents to an expense) started from, so it can return
 * there.
 */
enum class ExpenseScreen {
    /**
     * A linking flow started from a new screen needs its own value here to return there.
     */
    EXPENSE_DETAILS,
    ATTACH_DOCUMENT,
    DOCUMENT_DETAILS
}
