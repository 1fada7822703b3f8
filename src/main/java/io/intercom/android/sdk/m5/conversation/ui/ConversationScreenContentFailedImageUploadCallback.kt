/*
 * Provides a single shared function that takes the data of a failed image upload and does nothing
 * with it.
 */
package io.intercom.android.sdk.m5.conversation.ui

import io.intercom.android.sdk.m5.conversation.states.PendingMessage

// Default no-op callback.
internal object ConversationScreenContentFailedImageUploadCallback
    : Function1<PendingMessage.FailedImageUploadData, Unit> {

    override fun invoke(it: PendingMessage.FailedImageUploadData) {}
}
