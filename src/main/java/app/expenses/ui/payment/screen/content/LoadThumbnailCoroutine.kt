/*
 * Can be passed anywhere a suspend (CoroutineScope) -> Unit block is expected, and never uses the
 * scope it is given.
 */
package app.expenses.ui.payment.screen.content

import com.example.claims.documents.result.model.AttachmentItem
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the thumbnail of a non-PDF attachment and puts the updated item back into [documents] at [docIndex].
 */
internal class LoadThumbnailCoroutine(
    private val item: AttachmentItem,
    private val viewModel: PaymentReviewViewModel,
    private val documents: MutableList<AttachmentItem>,
    private val docIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (item.isPdf) {
            return
        }
        val result = viewModel.documentsUseCase.getImageByteArray(item.itemId)
        // On failure nothing is written, so the list entry keeps its current isLoading and image
        // values.
        if (result.isSuccess) {
            val bytes = result.dataOrNull!!
            val bitmap = viewModel.bitmapProvider.getBitmap(bytes)
            // docIndex must still point at this item when the load finishes.
            documents[docIndex] = item.copy(isLoading = false, image = bitmap)
        }
    }
}
