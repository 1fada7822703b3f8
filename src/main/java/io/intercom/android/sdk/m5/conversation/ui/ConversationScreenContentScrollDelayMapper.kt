package io.intercom.android.sdk.m5.conversation.ui

// Maps the flag to a delay in milliseconds: 200 when true, otherwise 0.
internal class ConversationScreenContentScrollDelayMapper : Function1<Boolean, Long> {

    /**
     * A false input always gives zero, so nothing waits while scrolling is idle.
     */
    override fun invoke(isScrollInProgress: Boolean): Long =
        if (isScrollInProgress) 200L else 0L
}
