package com.example.claims.documents.result.model

/**
 * The screen that opened document linking, and so where linking returns.
 */
enum class PreviousScreen {
    /**
     * A new screen that starts document linking needs a value here so linking can return to it.
     */
    DOCUMENTS,
    TRANSACTION_DETAILS,
    EXPENSE_DETAILS,
    PAY_EXPENSE,
    NEW_EXPENSE
}
