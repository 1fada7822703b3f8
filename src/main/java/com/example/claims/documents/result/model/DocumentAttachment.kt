package com.example.claims.documents.result.model

/**
 * Document attachment with linked expenses, payments, and claims
 */
data class DocumentAttachment(
    val uri: String? = null,
    val id: Int? = null,
    val isPdf: Boolean, // true if PDF
    val attachedExpenseId: String? = null, // ID of expense attached to this document
    val attachedPaymentId: String? = null, // ID of payment attached to this document
    val attachedClaimId: String? = null, // ID of claim attached to this document
    val startedFromLocation: DocumentSource = DocumentSource.DOCUMENT_DETAILS // Where the flow started
)
