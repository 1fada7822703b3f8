/*
 * Shows DocumentDetailsScreen with a sample receipt view state and a handler that drops every
 * event, so it renders without live data.
 */
package ui.documentdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.main.AccountTypes.DocumentType
import ui.documentdetails.DocumentDetailsContent as DocumentDetailsScreen
import runtime.strings.StringDecoder

internal object ReceiptFormStateLambda {
    val content: @Composable () -> Unit = {
        val state = remember {
            val integer = 123
            val localDocumentType = DocumentType.RECEIPT
            // The view state's type is RECEIPT while this nested form starts as OTHER; the two are
            // set independently.
            val previewDialogsState = DocumentDetailsContract.DocumentDetailsForm(
                null, null, DocumentType.OTHER, emptyList(), emptyList()
            )
            // Built once inside remember, so recomposition keeps the same state object instead of
            // recreating it.
            mutableStateOf(
                DocumentDetailsContract.DocumentDetailsViewState(
                    false, integer, StringDecoder.decode("YNxYK"), StringDecoder.decode("YNxYe"),
                    localDocumentType, false, emptyList(), emptyList(), false, false, null, false, false,
                    previewDialogsState
                )
            )
        }
        // Events are ignored here
        val onEvent = remember<(DocumentDetailsContract.DocumentDetailsEvent) -> Unit> { {} }
        DocumentDetailsScreen(state, onEvent)
    }
}
