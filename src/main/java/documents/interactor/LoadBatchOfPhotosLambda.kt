/*
 * Loads the thumbnail of one non-PDF batch item through the interactor, decodes it into a bitmap
 * and writes it at the item's fixed index in the shared list, so the results keep the batch order.
 */
package documents.interactor

import android.graphics.Bitmap
import com.example.claims.documents.result.model.AttachmentItem
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the photo of one item of a batch and stores it at the item's index
 */
internal class LoadBatchOfPhotosLambda(
    private val item: AttachmentItem,
    private val interactor: DocumentsInteractorImpl,
    private val images: MutableList<Bitmap?>,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // PDF items, like failed loads, leave their slot unchanged.
        if (item.isPdf) {
            return
        }
        val itemId = item.itemId
        // The isThumbnail default of true applies, so the small version is fetched.
        val imageByteResult = interactor.getImageByteArray(itemId)

        if (imageByteResult.isSuccess) {
            val byteArray = imageByteResult.dataOrNull!!
            images[index] = interactor.bitmapProvider.getBitmap(byteArray)
        }
    }
}
