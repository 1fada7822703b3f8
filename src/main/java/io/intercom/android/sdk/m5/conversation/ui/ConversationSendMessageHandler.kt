/*
 * Function object for sending a message: inside the given coroutine scope it scrolls the view to
 * its end, then calls the send callback with the text and its input source.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import io.intercom.android.sdk.m5.conversation.ui.components.composer.TextInputSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConversationSendMessageHandler(
    private val coroutineScope: CoroutineScope,
    private val scrollState: ScrollState,
    private val onSendMessage: (String, TextInputSource) -> Unit,
) : (String, TextInputSource) -> Unit {
    override fun invoke(message: String, textInputSource: TextInputSource) {
        // launch returns at once, so the caller does not wait. Inside the coroutine,
        // scrollBy(Float.MAX_VALUE) is held to the maximum scroll position rather than
        // overshooting it.
        coroutineScope.launch {
            // Scroll to the end before sending the message
            scrollState.scrollBy(Float.MAX_VALUE)
            // This runs only after scrollBy has returned, so the send callback is invoked once the
            // scroll is complete.
            onSendMessage(
                message,
                textInputSource
            )
        }
    }
}
