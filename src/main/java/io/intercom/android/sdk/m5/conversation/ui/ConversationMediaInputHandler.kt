/*
 * Function object for choosing media input: it runs the caller's callback, then hides the software
 * keyboard and opens the bottom sheet using the shared scope and open flag.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import io.intercom.android.sdk.m5.conversation.utils.KeyboardState
import kotlinx.coroutines.CoroutineScope

internal class ConversationMediaInputHandler(
    private val onMediaInputSelected: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>,
    private val keyboardAsState: State<KeyboardState>,
) : () -> Unit {
    override fun invoke() {
        onMediaInputSelected()
        // The callback has already run by this point, so any state it changed is in place before
        // the keyboard and sheet steps start.
        hideKeyboardAndShowBottomSheet(
            keyboardController, coroutineScope, openBottomSheet, keyboardAsState
        )
    }
}
