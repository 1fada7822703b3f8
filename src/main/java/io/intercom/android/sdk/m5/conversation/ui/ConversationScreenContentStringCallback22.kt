/*
 * Provides a single shared function that takes a String and ignores it.
 */
package io.intercom.android.sdk.m5.conversation.ui

// Default no-op callback.
internal object ConversationScreenContentStringCallback22
    : Function1<String, Unit> {

    override fun invoke(it: String) {}
}
