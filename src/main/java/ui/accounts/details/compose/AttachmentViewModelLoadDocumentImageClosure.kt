/*
 * Runs as a suspend lambda on a coroutine scope. It skips PDF items, fetches the item's image
 * bytes through the host's documents use case, and writes a bitmap-bearing copy into the shared
 * list.
 */
package ui.accounts.details.compose

import com.example.claims.documents.result.model.AttachmentItem
import com.client.mobile.ui.feature.main.detail.attachment.AttachmentViewModel
import kotlinx.coroutines.CoroutineScope

/** Loads the bitmap of a non-PDF document and stores the updated item at [index]. */
internal class AttachmentViewModelLoadDocumentImageClosure(
    private val item: AttachmentItem,
    private val host: AttachmentViewModel,
    private val documents: MutableList<AttachmentItem>,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (item.isPdf) return

        val result = host.documentsUseCase.getImageByteArray(item.itemId)
        // On failure nothing is written, so the entry keeps its current loading state.
        if (result.isSuccess) {
            val bitmap = host.bitmapProvider.getBitmap(result.dataOrNull!!)
            documents[index] = item.copy(isLoading = false, image = bitmap)
        }
    }
}
