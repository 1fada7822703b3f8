/*
 * Shows the support help screen and turns SupportViewModel's one-shot effects into actions. UI
 * events from helpScreen go back through setEvent. A LaunchedEffect collects the effect flow and
 * maps each contact action to opening a URL, dialing a number, moving to another screen or popping
 * the back stack.
 */
package app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.common.dialPhone
import app.ui.common.openUrl
import app.ui.contract.UiEvent
import app.ui.sample.MemberSupportUi
import app.ui.sample.SupportViewModel
import app.ui.sample.helpScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateToScreen36
import app.ui.bottomnav6.navigateToScreen49
import app.ui.bottomnav6.navigateToScreen9

@Composable
fun HandleNavigationEffects(navController: NavController) {
    val context = LocalContext.current
    // koinViewModel ties the view model to the current ViewModelStoreOwner, so recompositions
    // reuse the same instance and its effect flow.
    val viewModel: SupportViewModel = koinViewModel()
    val viewState = viewModel.viewState
    helpScreen(viewState) { viewModel.setEvent(it) }
    // The collector restarts only when the decoded key changes, and is cancelled when this
    // composable leaves composition.
    LaunchedEffect(StringDecoder.decode("YodU")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                is MemberSupportUi.ContactAction.ExternalLinkAction.OpenUrlAction -> openUrl(context, effect.url)
                is MemberSupportUi.ContactAction.ExternalLinkAction.DialNumberAction -> dialPhone(context, effect.number)
                is MemberSupportUi.ContactAction.ExternalLinkAction.CloseSheetAction -> navController.navigateToScreen9()
                is MemberSupportUi.ContactAction.ExternalLinkAction.ChatAction -> navController.navigateToScreen49()
                is MemberSupportUi.ContactAction.ExternalLinkAction.RetryAction -> navController.navigateToScreen36()
                is MemberSupportUi.ContactAction.ExternalLinkAction.DismissAction -> navController.popBackStack()
            }
        }.collect()
    }
}
