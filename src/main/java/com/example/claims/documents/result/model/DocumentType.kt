package com.example.claims.documents.result.model

/**
 * Filter of the documents list by whether a document is linked to a claim or payment.
 */
enum class DocumentType {
    /**
     * ALL applies no filter, and the other two split documents by whether they are linked.
     */
    ALL,
    ATTACHED,
    UNATTACHED
}
