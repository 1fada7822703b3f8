// Stand-in for the Intercom chat SDK's conversation-screen helpers that the in-tree handlers call
// (io.intercom.android:intercom-sdk, no usable version served): the bottom sheet is open while openBottomSheet holds true.
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import io.intercom.android.sdk.m5.conversation.utils.KeyboardState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun hideBottomSheet(coroutineScope: CoroutineScope, openBottomSheet: MutableState<Boolean>) {
    coroutineScope.launch { openBottomSheet.value = false }
}

internal fun showBottomSheet(coroutineScope: CoroutineScope, openBottomSheet: MutableState<Boolean>) {
    coroutineScope.launch { openBottomSheet.value = true }
}

internal fun hideKeyboardAndShowBottomSheet(
    keyboardController: SoftwareKeyboardController,
    coroutineScope: CoroutineScope,
    openBottomSheet: MutableState<Boolean>,
    keyboardAsState: State<KeyboardState>,
) {
    if (keyboardAsState.value.isVisible) keyboardController.hide()
    showBottomSheet(coroutineScope, openBottomSheet)
}

// Scrolled once the items below the last visible one reach further than the offset.
internal fun isLazyListScrolled(
    visibleItems: List<LazyListItemInfo>,
    jumpToBottomScrollOffset: Float,
    totalItemsCount: Int,
): Boolean {
    val last = visibleItems.lastOrNull() ?: return false
    return (totalItemsCount - 1 - last.index) * last.size > jumpToBottomScrollOffset
}
