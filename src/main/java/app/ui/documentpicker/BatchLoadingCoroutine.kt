/*
 * Loads the documents in consecutive fixed-size slices, one repository call at a time, and reports
 * each slice's result, size and index to the view model.
 */
package app.ui.documentpicker

import com.example.claims.documents.result.model.AttachmentItem
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope

internal class BatchLoadingCoroutine(
    private val batchCount: Int,
    private val batchSize: Int,
    private val documentsSize: Int,
    private val documents: List<AttachmentItem>,
    private val viewModel: AttachDocumentsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(executionScope: CoroutineScope) {
        if (batchCount < 0) return

        (0..batchCount).forEach {
            val from = it * batchSize
            // The range above is inclusive, so batchCount is the last index; with batchSize 10 and
            // 25 documents, batch 2 spans 20 to 25.
            val to = min((it + 1) * batchSize, documentsSize)
            val batch = documents.subList(from, to)
            val result = viewModel.documentsRepository.loadBatchOfPhotos(
                subList = batch,
                executionScope,
            )
            viewModel.handleBatchResult(result, batch.size, it)
        }
    }
}
