/*
 * Fetches an image attachment's bytes, turns them into a bitmap and stores an updated copy of the
 * item at its index in the shared document list.
 */
package app.ui.attach.compose

import com.example.claims.documents.result.model.AttachmentItem
import kotlinx.coroutines.CoroutineScope

internal class DocumentThumbnailLoader(
    private val item: AttachmentItem,
    private val viewModel: ExpenseEntryViewModel,
    private val documents: MutableList<AttachmentItem>,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // PDFs get no bitmap thumbnail
        if (item.isPdf) return

        val result = viewModel.documentsUseCase.getImageByteArray(item.itemId)
        // A failed fetch leaves the list entry as it was, without an image.
        if (result.isSuccess) {
            val bitmap = viewModel.bitmapProvider.getBitmap(result.dataOrNull!!)
            documents[index] = item.copy(isPdf = false, image = bitmap)
        }
    }
}
