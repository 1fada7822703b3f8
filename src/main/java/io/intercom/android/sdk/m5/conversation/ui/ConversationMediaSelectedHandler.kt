/*
 * Function object for a finished media pick: it closes the bottom sheet first, then hands the
 * picked URIs to the caller as given, including an empty list.
 */
package io.intercom.android.sdk.m5.conversation.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ConversationMediaSelectedHandler(
    private val onMediaSelected: (List<Uri>) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>,
) : (List<Uri>) -> Unit {
    override fun invoke(it: List<Uri>) {
        hideBottomSheet(coroutineScope, openBottomSheet)
        onMediaSelected(it)
    }
}
