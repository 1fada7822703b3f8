/*
 * Flow collector that turns each upstream value into a Boolean telling whether the list is
 * scrolled past the jump-to-bottom offset, then emits that Boolean downstream.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

internal class JumpToBottomVisibilityCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val jumToBottomScrollOffset: Float,
    private val lazyListState: LazyListState,
) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast checks only that the value is a List; its element type is erased, so wrong
        // elements fail later when read. The total item count is read from the live layout on each
        // emit.
        @Suppress("UNCHECKED_CAST")
        downstream.emit(
            isLazyListScrolled(
                value as List<LazyListItemInfo>,
                jumToBottomScrollOffset,
                lazyListState.layoutInfo.totalItemsCount
            )
        )
    }
}
