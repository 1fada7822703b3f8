package com.example.claims.documents.result.model

/**
 * The screen a document preview was opened from; it decides where the preview returns.
 */
enum class DocumentSource {
    /**
     * A new screen that opens a preview needs its own entry here, because the source decides where
     * the preview returns.
     */
    ATTACH_DOCUMENT,
    DOCUMENT_DETAILS,
    ENTER_DETAILS,
    AGREEMENT_DOCUMENT,
    NEW_EXPENSE,
    EXPENSE_DETAILS,
    EXPENSE_PAY,
    TRANSACTION_DETAILS,
    CLAIM_DETAILS,
    REIMBURSE_CLAIM
}
