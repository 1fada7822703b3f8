/*
 * Exposes the list's visible items as a zero-argument function.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

internal class ConversationScreenContentVisibleItemsProvider(private val lazyListState: LazyListState) :
    Function0<List<LazyListItemInfo>> {

    /**
     * The items are read from the LazyListState's current layout on every call, so each call sees
     * the latest layout.
     */
    override fun invoke(): List<LazyListItemInfo> =
        lazyListState.layoutInfo.visibleItemsInfo
}
