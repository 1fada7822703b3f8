/*
 * Supplies the conversation screen's content insets as a composable function, and every call
 * returns zero on all four sides.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

internal object ConversationScreenContentInsets: @Composable () -> WindowInsets {
    @Composable
    override fun invoke(): WindowInsets {
        return WindowInsets(0, 0, 0, 0)
    }
}
