/*
 * Reacts to UI effects from a flow: a size-limit effect opens the upload dialog, a scroll effect
 * animates the message list to its end, and any other effect is ignored.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import io.intercom.android.sdk.m5.conversation.states.ConversationUiEffect

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationScreenUiEffectCollector(
    private val lazyListState: LazyListState?,
    private val showUploadSizeLimitDialog: MutableState<Pair<Boolean, String>>,
) : FlowCollector<ConversationUiEffect> {

    override suspend fun emit(value: ConversationUiEffect) {
        when (value) {
            is ConversationUiEffect.ShowUploadSizeLimitDialog -> {
                // The pair's first value shows the dialog; the second carries the limit text from
                // the effect.
                showUploadSizeLimitDialog.value = true to value.uploadSizeLimitMB
            }

            is ConversationUiEffect.ScrollLazyMessageListToBottom -> {
                // Int.MAX_VALUE puts the target at the final item whatever the list size; a null
                // state skips scrolling, and emit suspends until the animation ends.
                lazyListState?.animateScrollToItem(Int.MAX_VALUE, 0)
            }

            else -> {}
        }
    }
}
