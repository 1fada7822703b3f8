/*
 * Reloads the documents screen state. It sets a busy flag and fetches the documents. On success it
 * merges linked and unlinked items, sets the limit dialog flags, stores the list and reapplies the
 * filters; on failure it sets the error flag. Either way it ends by sending the documents screen
 * name to survey tracking.
 */
package app.ui.documents

import app.account.translation.DocumentListItemMapper
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.example.claims.documents.result.model.AttachmentItem
import kotlinx.coroutines.CoroutineScope

internal class RefreshDocumentsCoroutine(
    private val shouldForceRefreshDocuments: Boolean,
    private val viewModel: DocumentsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A forced refresh sets isRefreshing and a normal load sets isLoading; both are cleared
        // when a success or failure result arrives.
        if (shouldForceRefreshDocuments) {
            viewModel.setState { copy(isRefreshing = true) }
        } else {
            viewModel.setState { copy(isLoading = true) }
        }

        val result = viewModel.documentsUseCase.getDocuments(shouldForceRefreshDocuments)
        if (result is ApiResult.ApiSuccess) {
            val linkedItems: List<AttachmentItem> = result.data.linkedLibraryItems.map {
                DocumentListItemMapper.mapToDocumentListItem(it, isAttached = true)
            }
            val unlinkedItems: List<AttachmentItem> = result.data.unlinkedLibraryItems.map {
                DocumentListItemMapper.mapToDocumentListItem(it, isAttached = false)
            }
            // Linked items are marked attached and unlinked ones unattached, then all are ordered
            // by descending sortableDate.
            val sortedDocuments = (linkedItems + unlinkedItems).sortedByDescending { it.sortableDate }
            val numberOfUnattachedDocuments = unlinkedItems.size

            // Only the first matching branch runs: with limit 20 and approaching limit 15, 20
            // unattached documents set the limit dialog, 16 set the approaching one and 10 set
            // neither. A forced refresh writes false instead of showing either dialog.
            when {
                numberOfUnattachedDocuments >= viewModel.documentsUseCase.getLimitNumber() -> viewModel.setState {
                    copy(showLimitDialog = !shouldForceRefreshDocuments, isLimitDialogDismissed = false)
                }
                numberOfUnattachedDocuments >= viewModel.documentsUseCase.getApproachingLimitNumber() -> viewModel.setState {
                    copy(showApproachingLimitDialog = !shouldForceRefreshDocuments)
                }
            }

            viewModel.setState {
                copy(
                    isLoading = false,
                    hasError = false,
                    numberOfUnattachedDocuments = numberOfUnattachedDocuments,
                    documents = sortedDocuments,
                    filteredDocuments = sortedDocuments,
                    isRefreshing = false
                )
            }
            viewModel.applyFilters()
        }
        if (result is ApiResult.ApiFailure) {
            val error = result.error
            viewModel.setState { copy(isLoading = false, hasError = true, isRefreshing = false) }
        }
        // This runs after both the success and the failure branch.
        val screenName: Analytics.ScreenName = Analytics.ScreenName.DOCUMENTS
        val screenNameString: String = screenName.screenName
        viewModel.documentsUseCase.trackQualtricsSurvey(screenNameString)
    }
}
