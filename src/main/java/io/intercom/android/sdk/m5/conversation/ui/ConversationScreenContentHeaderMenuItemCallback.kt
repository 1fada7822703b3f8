/*
 * Provides a single shared function that receives a HeaderMenuItem and ignores it, returning Unit.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem

// Default no-op callback.
internal object ConversationScreenContentHeaderMenuItemCallback
    : Function1<HeaderMenuItem, Unit> {

    override fun invoke(it: HeaderMenuItem) {}
}
