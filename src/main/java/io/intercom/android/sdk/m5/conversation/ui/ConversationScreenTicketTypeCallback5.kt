/*
 * Provides a single shared function that receives a TicketType and ignores it.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.blocks.lib.models.TicketType

// Default no-op callback.
internal object ConversationScreenTicketTypeCallback5
    : Function1<TicketType, Unit> {

    override fun invoke(it: TicketType) {}
}
