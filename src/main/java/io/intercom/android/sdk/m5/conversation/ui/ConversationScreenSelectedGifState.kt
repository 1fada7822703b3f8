/*
 * Creates Compose state for the selected GIF, starting with none chosen.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import io.intercom.android.sdk.m5.conversation.ui.components.composer.MediaData

internal object ConversationScreenSelectedGifState : Function0<MutableState<MediaData.Gif?>> {

    /**
     * Each call builds a new, independent MutableState set to null, so callers never share a
     * selection.
     */
    override fun invoke(): MutableState<MediaData.Gif?> = mutableStateOf(null)
}
