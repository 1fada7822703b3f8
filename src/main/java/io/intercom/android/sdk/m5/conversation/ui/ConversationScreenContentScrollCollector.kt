/*
 * Turns each Boolean drag flag from a flow into a ConversationScrolledState snapshot of the list's
 * current position and hands it to the callback.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.lazy.LazyListState

import io.intercom.android.sdk.m5.conversation.usecase.ConversationScrolledState

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationScreenContentScrollCollector(
    private val onConversationScrolled: (ConversationScrolledState) -> Unit,
    private val lazyListState: LazyListState,
    private val isLandscape: Boolean,
    private val isLargeFont: Boolean,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // The list position is read when each value arrives, not when the collector is built, so
        // every snapshot reflects the latest scroll.
        val firstVisibleItemIndex = lazyListState.firstVisibleItemIndex
        // Index of the last item, clamped so an empty list (count 0) gives 0 instead of -1; for
        // example, 5 items give 4.
        val lastRead = (lazyListState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
        val conversationScrolledState = ConversationScrolledState(
            isDragged = value,
            firstVisibleItemIndex = firstVisibleItemIndex,
            isLandscape = isLandscape,
            isLargeFont = isLargeFont,
            lastRead = lastRead,
        )
        // The screen's orientation and font flags are fixed at construction and copied into every
        // snapshot unchanged.
        onConversationScrolled(conversationScrolledState)
    }
}
