/*
 * Adapts hiding the bottom sheet into a no-argument function by binding the coroutine scope and
 * the open-flag state it changes.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ConversationHideBottomSheetHandler(
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        hideBottomSheet(coroutineScope, openBottomSheet)
    }
}
