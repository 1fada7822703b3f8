/*
 * Gets a MemberMessagesViewModel from Koin, draws the message list from its view state and sends
 * UI events back through setEvent. It also turns the view model's one-off effects into navigation
 * on the given NavController.
 */
package app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import app.ui.bottomnav6.navigateAndPopUpScreen20
import app.ui.bottomnav6.navigateToMessage
import app.ui.messagelist.MemberMessagesViewModel
import app.ui.messagelist.Messages
import app.ui.messagelist.MessagesScreen as MessagesContent

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun observeNavigation(
    navController: NavController
) {
    val viewModel = koinViewModel<MemberMessagesViewModel>()
    val viewState = viewModel.viewState
    // The callback is remembered per view model, so recompositions reuse the same lambda unless
    // the view model changes.
    MessagesContent(
        state = viewState,
        onEventSent = remember(viewModel) {
            { event ->
                viewModel.setEvent(
                    event
                )
            }
        }
    )

    // Navigate in response to the one-off effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("Yodu")) {
        // collect() suspends until the LaunchedEffect is cancelled, so effects are handled as long
        // as this composable stays in composition with the same key.
        viewModel.effect.onEach { effect ->
            when (effect) {
                is Messages.MessageAction.Selection.Clear -> {
                    // A cleared selection carries no data, so this navigation call takes no
                    // argument.
                    navController.navigateAndPopUpScreen20()
                }

                is Messages.MessageAction.Selection.Select -> {
                    // Only the Select case carries a message id, and it is passed to the helper
                    // unchanged.
                    navController.navigateToMessage(
                        effect.messageId
                    )
                }
            }
        }.collect()
    }
}
