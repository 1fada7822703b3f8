// Stand-in for the Intercom chat SDK's scroll report (io.intercom.android:intercom-sdk, no usable version served): what the
// in-tree scroll collector reports.
package io.intercom.android.sdk.m5.conversation.usecase

data class ConversationScrolledState(
    val isDragged: Boolean,
    val firstVisibleItemIndex: Int,
    val isLandscape: Boolean,
    val isLargeFont: Boolean,
    val lastRead: Int,
)
