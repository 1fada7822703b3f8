/*
 * Works out which documents the picker adds or drops compared with those already linked, then
 * sends both lists to the view model call chosen by the previous screen.
 */
package app.ui.documentpicker

import com.example.claims.documents.result.model.PreviousScreen
import kotlinx.coroutines.CoroutineScope

internal class LinkDocumentsCoroutine(
    private val state: DocumentPickerContract.PickerState,
    private val previousScreen: PreviousScreen,
    private val viewModel: AttachDocumentsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With selected a, b and already linked b, c, this gives a, and the removal list below
        // gives c.
        val attachedDocuments =
            state.selectedItems.filterNot { state.previousScreenInfo.documentIdsAlreadyLinked.contains(it) }
        val removedDocuments =
            state.previousScreenInfo.documentIdsAlreadyLinked.filterNot { state.selectedItems.contains(it) }
        when (previousScreen) {
            PreviousScreen.TRANSACTION_DETAILS -> viewModel.linkDocumentsForTransaction(
                attachedDocuments,
                removedDocuments
            )

            // This branch passes neither list.
            PreviousScreen.NEW_EXPENSE -> viewModel.handleNewExpenseLinks()

            else -> viewModel.linkDocumentsToOther(attachedDocuments, removedDocuments)
        }
    }
}
