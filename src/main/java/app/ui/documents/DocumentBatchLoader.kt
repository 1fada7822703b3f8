/*
 * Each pass slices the next batchSize documents, has the view model's use case load photos for
 * that slice in the given scope, and passes the result, slice size and page index to the view
 * model.
 */
package app.ui.documents

import com.example.claims.documents.result.model.AttachmentItem
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

// Loads the photos of the documents page by page and hands each page to the view model.
internal class DocumentBatchLoader(
    private val batchCount: Int,
    private val batchSize: Int,
    private val documentsSize: Int,
    private val documents: List<AttachmentItem>,
    private val viewModel: DocumentsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (j in 0..batchCount) {
            // With batchSize 10 and 25 documents, page 2 ends at min(30, 25) = 25, so its slice
            // holds 5 items.
            val endIndex = min((j + 1) * batchSize, documentsSize)
            val currentDocumentPage: List<AttachmentItem> = documents.subList(j * batchSize, endIndex)
            val result = viewModel.documentsUseCase
                .loadBatchOfPhotos(currentDocumentPage, scope)
            viewModel.setBatchImages(result, currentDocumentPage.size, j)
        }
    }
}
