/*
 * Function object for a GIF pick: it closes the bottom sheet through the shared open flag and
 * coroutine scope, then passes the chosen block on unchanged.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import io.intercom.android.sdk.blocks.lib.models.Block
import kotlinx.coroutines.CoroutineScope

internal class ConversationGifClickHandler(
    private val onGifClick: (Block) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>,
) : (Block) -> Unit {
    override fun invoke(it: Block) {
        hideBottomSheet(coroutineScope, openBottomSheet)
        onGifClick(it)
    }
}
