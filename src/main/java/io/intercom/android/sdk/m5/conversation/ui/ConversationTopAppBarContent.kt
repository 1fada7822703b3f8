/*
 * Composable function object that draws the conversation's top app bar from the current UI state.
 * The back, ticket-detail, menu and metric callbacks go straight through. The title callback is
 * wrapped in a ConversationTitleClickHandler, which also hides the keyboard and opens the bottom
 * sheet. The keyboard controller, scope, sheet flag and keyboard state are held only to build that
 * handler.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import io.intercom.android.sdk.m5.conversation.metrics.MetricData
import io.intercom.android.sdk.m5.conversation.states.ConversationUiState
import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem
import io.intercom.android.sdk.m5.conversation.ui.components.ConversationTopAppBar
import io.intercom.android.sdk.m5.conversation.utils.KeyboardState
import kotlinx.coroutines.CoroutineScope

internal class ConversationTopAppBarContent(
    private val uiState: ConversationUiState,
    private val onBackClick: () -> Unit,
    private val navigateToTicketDetail: () -> Unit,
    private val onMenuClicked: (HeaderMenuItem) -> Unit,
    private val trackMetric: (MetricData) -> Unit,
    private val onTitleClicked: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>,
    private val keyboardAsState: State<KeyboardState>,
) : @Composable  () -> Unit {
    @Composable
    override fun invoke() {
        // A new title handler is built on each recomposition and captures the uiState this object
        // holds. The arguments are positional, so their order must match ConversationTopAppBar's
        // parameters.
        ConversationTopAppBar(
            uiState.topAppBarUiState,
            onBackClick,
            ConversationTitleClickHandler(
                uiState = uiState,
                onTitleClicked = onTitleClicked,
                keyboardController = keyboardController,
                coroutineScope = coroutineScope,
                openBottomSheet = openBottomSheet,
                keyboardAsState = keyboardAsState
            ),
            navigateToTicketDetail,
            onMenuClicked,
            trackMetric
        )
    }
}
