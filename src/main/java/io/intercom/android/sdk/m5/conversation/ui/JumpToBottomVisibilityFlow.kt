package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream list of items to whether the list is scrolled past the jump-to-bottom offset.
 */
internal class JumpToBottomVisibilityFlow(
    private val upstream: Flow<Any>,
    private val jumToBottomScrollOffset: Float,
    private val lazyListState: LazyListState,
) :
    Flow<Boolean> {
    /**
     * Each collection starts a new collection of upstream, and the item count is read from
     * lazyListState at each emission, not once.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            JumpToBottomVisibilityCollector(
                collector,
                jumToBottomScrollOffset,
                lazyListState
            )
        )
    }
}
