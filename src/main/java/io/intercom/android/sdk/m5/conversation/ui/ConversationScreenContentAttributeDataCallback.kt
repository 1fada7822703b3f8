/*
 * Provides a single shared one-argument function that accepts an AttributeData value and discards
 * it without any effect.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.m5.conversation.states.AttributeData

// Default no-op callback.
internal object ConversationScreenContentAttributeDataCallback
    : Function1<AttributeData, Unit> {

    override fun invoke(it: AttributeData) {}
}
