/*
 * Provides a single shared function that accepts a Part and ignores it.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.models.Part

// Default no-op callback.
internal object ConversationScreenContentPartCallback
    : Function1<Part, Unit> {

    override fun invoke(it: Part) {}
}
