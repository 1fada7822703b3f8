/*
 * Adapts the view model's handling of network-message dismissal into a zero-argument function that
 * forwards each call.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.m5.conversation.ConversationViewModel

internal class ConversationScreenNetworkMessageDismissed(
    private val conversationViewModel: ConversationViewModel,
) : Function0<Unit> {

    override fun invoke() {
        conversationViewModel.onNetworkMessageDismissed()
    }
}
