/*
 * Connects the support screen to its view model and turns the view model's effects into navigation
 * and device actions. State flows from viewState into SupportScreen, user events return through
 * setEvent, and a coroutine collects effect to pop the back stack, open a URL or dial a number.
 */
package app.ui.navigation9

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.dialPhone
import app.ui.common.openUrl
import ixvora.n739h8.nZDmA2.ui.support.ContactContract
import ixvora.n739h8.nZDmA2.ui.support.ContactViewModel
import ixvora.n739h8.nZDmA2.ui.support.SupportScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import runtime.strings.StringDecoder

@Composable
fun navigationRoute(navController: NavController) {
    val context = LocalContext.current
    // checkNotNull throws IllegalStateException with the decoded message when no owner is
    // provided, because koinViewModel needs one.
    val holder = checkNotNull(LocalViewModelStoreOwner.current) { StringDecoder.decode("Yon5") }
    // Scoping to holder's store keeps the same instance across recompositions.
    val viewModel: ContactViewModel = koinViewModel(viewModelStoreOwner = holder, scope = currentKoinScope())
    SupportScreen(state = viewModel.viewState) { viewModel.setEvent(it) }

    // Handles one-off effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("YonF")) {
        // collect() suspends until the route leaves composition, which cancels it; an Idle effect
        // navigates back.
        viewModel.effect.onEach { action ->
            when (action) {
                is ContactContract.Effect.ExternalAction.Idle -> navController.popBackStack()
                is ContactContract.Effect.ExternalAction.OpenUrl -> openUrl(context, action.url)
                is ContactContract.Effect.ExternalAction.DialPhone -> dialPhone(context, action.number)
            }
        }.collect()
    }
}
