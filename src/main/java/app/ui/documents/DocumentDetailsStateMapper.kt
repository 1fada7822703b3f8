/*
 * Builds a LinkedDocument from a document details form by copying its date, note, document type,
 * linked payments and linked claims field by field, with no other conversion or checks.
 */
package app.ui.documents

import com.example.claims.documents.result.model.LinkedDocument
import ui.documentdetails.DocumentDetailsContract

object DocumentDetailsStateMapper {

    fun mapToTempDocumentDetailsState(
        initialDocumentDetailsState: DocumentDetailsContract.DocumentDetailsForm
    ): LinkedDocument {
        return LinkedDocument(
            date = initialDocumentDetailsState.date,
            note = initialDocumentDetailsState.note,
            documentType = initialDocumentDetailsState.documentType,
            linkedPayments = initialDocumentDetailsState.linkedPayments,
            linkedClaims = initialDocumentDetailsState.linkedClaims
        )
    }
}
