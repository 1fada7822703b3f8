/*
 * Shows the message center for an optional message id. A non-null id is sent to
 * MessageDetailViewModel as a ViewMessage action, and screen events are forwarded through
 * setEvent. A LaunchedEffect collects the view model's effects and either navigates with a pop-up
 * or opens a link.
 */
package app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.common.openUrl
import app.ui.contract.UiEvent
import app.ui.messagecenter.FeedbackModels
import app.ui.messagecenter.MessageCenterScreen
import app.ui.messagecenter.MessageDetailViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen21

@Composable
fun HandleNavigationEffectsWithArg(
    navController: NavController,
    messageId: String? = null
) {
    val context = LocalContext.current
    val viewModel: MessageDetailViewModel = koinViewModel()
    // Keyed on messageId, so a non-null messageId sends LoadMessage only when it changes.
    LaunchedEffect(messageId) {
        // A null messageId sends nothing, so the view model keeps whatever state it already holds.
        messageId?.let { viewModel.setEvent(FeedbackModels.FeedbackAction.ViewMessage(it)) }
    }
    val viewState = viewModel.viewState
    MessageCenterScreen(viewState) { viewModel.setEvent(it) }
    // Collection stays alive across recompositions while the decoded key stays the same.
    LaunchedEffect(StringDecoder.decode("YodQ")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is FeedbackModels.FeedbackEffect.Navigation.Dismiss -> navController.navigateAndPopUpScreen21()

                is FeedbackModels.FeedbackEffect.Navigation.OpenLink -> openUrl(context, effect.url)
            }
        }.collect()
    }
}
