/*
 * Function object for choosing GIF input: it runs the caller's callback first and only afterwards
 * opens the bottom sheet through the shared flag.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ConversationGifInputHandler(
    private val onGifInputSelected: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onGifInputSelected()
        showBottomSheet(coroutineScope, openBottomSheet)
    }
}
