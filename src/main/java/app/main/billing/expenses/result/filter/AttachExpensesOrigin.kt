package app.main.billing.expenses.result.filter

/**
 * The documents screen that started attaching expenses to a document.
 */
enum class AttachExpensesOrigin {
    /**
     * The origin only names the screen; it carries no document or expense data.
     */
    DOCUMENTS_ATTACH,
    DOCUMENT_DETAILS
}
