/*
 * Provides a single shared function that accepts a ReplySuggestion and ignores it, returning Unit.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.ui.component.ReplySuggestion

// Default no-op callback.
internal object ConversationScreenContentReplySuggestionCallback
    : Function1<ReplySuggestion, Unit> {

    override fun invoke(it: ReplySuggestion) {}
}
