package com.example.claims.documents.result.model

import app.main.core.data.remote.library.MemberLibraryItems

/**
 * Immutable snapshot of the attach-documents screen; each change is made with copy(), so unset
 * fields keep these defaults. Nullable fields start as null until loaded or chosen, and
 * isDocumentEnterDetailsCameraAttachMode being null is a third state apart from true or false. The
 * previous screen defaults to DOCUMENTS when no link arguments are given.
 */
data class AttachDocumentsUiState(
    val library: MemberLibraryItems? = null, // The documents displayed on the screen
    val showSuccessfulSaveMessage: Boolean = false, // Indicates if the save message is shown
    val showSuccessfulDeleteMessage: Boolean = false, // Indicates if the delete message is shown
    val showAttachToExpenseNowDialog: Boolean = false, // Indicates if the dialog to attach to an expense is shown
    val uploadedDocumentInfo: DocumentPreview? = null, // Information of the uploaded document
    val attachDocumentsPreviousScreenInfo: DocumentLinkArgs = DocumentLinkArgs(
        PreviousScreen.DOCUMENTS // Information of the previous screen
    ),
    val viewDocumentData: DocumentAttachment? = null, // Data of the document to be viewed
    val isDocumentEnterDetailsCameraAttachMode: Boolean? = null, // Indicates if the camera attach mode is active
    val shouldReloadMemberDocuments: Boolean = false, // Indicates if member documents should be reloaded
    val selectedDocumentId: Int? = null, // Id of the selected document
    val isExpensesAddedForDocumentDetails: Boolean = false, // Indicates if expenses are added for the document details
    val isPaymentAddedForDocumentDetails: Boolean = false, // Indicates if payment is added for the document details
    val tempDocumentState: LinkedDocument = LinkedDocument() // Temporary state of the document

)
