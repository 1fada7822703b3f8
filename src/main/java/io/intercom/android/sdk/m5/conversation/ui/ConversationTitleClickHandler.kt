/*
 * Handles a tap on the conversation title. When the UI state is loaded content, it runs the title
 * callback, then hides the keyboard and opens the bottom sheet.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState
import io.intercom.android.sdk.m5.conversation.utils.KeyboardState
import kotlinx.coroutines.CoroutineScope

internal class ConversationTitleClickHandler(
    private val uiState: ConversationUiState,
    private val onTitleClicked: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>,
    private val keyboardAsState: State<KeyboardState>
) : () -> Unit {
    override fun invoke() {
        // uiState is captured when the handler is built, so this check uses that state rather than
        // any later one. In every state other than Content, the tap does nothing.
        when(uiState){
            is ConversationUiState.Content -> {
                onTitleClicked()
                // This step comes after the callback, as in the media input handler.
                hideKeyboardAndShowBottomSheet(
                    keyboardController, coroutineScope, openBottomSheet, keyboardAsState
                )
            }
            else -> {}
        }
    }
}
