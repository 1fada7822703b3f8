package ui.documentdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.docs.app.model.Document
import runtime.strings.StringDecoder

/**
 * Builds a fixed receipt UI state and shows DocumentDetailsScreen with events discarded.
 */
internal object ReceiptFormStateLambda {
    val content: @Composable () -> Unit = {
        val state = remember {
            val integer = 123
            val localDocumentType = Document.Type.RECEIPT
            // Preview dialog state holds Document.Type.OTHER while the receipt itself uses
            // RECEIPT; the two types are independent.
            val previewDialogsState = DocumentDetailsContract.PreviewDialogsState(
                null, null, Document.Type.OTHER, emptyList(), emptyList()
            )
            mutableStateOf(
                DocumentDetailsContract.ReceiptUiState(
                    false, integer, StringDecoder.decode("YNxYK"), StringDecoder.decode("YNxYe"),
                    localDocumentType, false, emptyList(), emptyList(), false, false, null, false, false,
                    previewDialogsState
                )
            )
        }
        // Events are ignored here
        val onEvent = remember<(DocumentDetailsContract.Event) -> Unit> { {} }
        DocumentDetailsScreen(state, onEvent)
    }
}
