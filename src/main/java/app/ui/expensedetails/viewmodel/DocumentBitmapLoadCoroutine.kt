package app.ui.expensedetails.viewmodel

import com.example.claims.documents.result.model.AttachmentItem

import kotlinx.coroutines.CoroutineScope

// Loads the content of a non-PDF document and stores a copy of it holding the decoded bitmap at the given index
internal class DocumentBitmapLoadCoroutine(
    private val item: AttachmentItem,
    private val viewModel: ExpenseDetailsViewModel,
    private val documents: MutableList<AttachmentItem>,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Only a successful content load replaces the entry; on failure the item stays at its index
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // PDF items get no bitmap, so their entry is left as is.
        if (item.isPdf) return

        val contentResult = viewModel.documentsUseCase.getImageByteArray(item.itemId)

        // The success check is what makes the non-null assertion on dataOrNull hold.
        if (contentResult.isSuccess) {
            documents[index] = item.copy(
                isLoading = false,
                image = viewModel.bitmapProvider.getBitmap(contentResult.dataOrNull!!)
            )
        }
    }
}
