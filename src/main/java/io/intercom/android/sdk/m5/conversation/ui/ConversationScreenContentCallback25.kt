/*
 * Provides a single shared zero-argument function whose call does nothing and returns Unit.
 */
package io.intercom.android.sdk.m5.conversation.ui

// Default no-op callback.
internal object ConversationScreenContentCallback25
    : Function0<Unit> {

    override fun invoke() {}
}
