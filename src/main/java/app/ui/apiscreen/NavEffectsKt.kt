/*
 * Shows the contact info screen and turns its view model's one-shot effects into navigation. The
 * screen reads viewState and sends each user action back through setEvent. The view model answers
 * on its effect flow, which a LaunchedEffect collects while this composable stays in the
 * composition. Each effect maps either to a NavController call or to opening a URL.
 */
package app.ui.apiscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen25
import app.ui.common.openUrl
import app.ui.mobileapprove.screen.ContactInfoScreen
import app.ui.mobileapprove.screen.ContactInfoViewModel
import app.ui.mobileapprove.screen.ContactUpdateContract
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun HandleProfileEffects(navController: NavController) {
    val viewModel = koinViewModel<ContactInfoViewModel>()
    // The context is read here during composition because composition locals cannot be read inside
    // the coroutine, and the OpenUrl branch needs it to open effect.url.
    val context = LocalContext.current

    ContactInfoScreen(
        state = viewModel.viewState,
        onAction = { viewModel.setEvent(it) }
    )

    LaunchedEffect(StringDecoder.decode("YoMi")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                ContactUpdateContract.ContactUpdateEffect.NavigationEffect.NavigateUp -> navController.navigateAndPopUpScreen18()
                ContactUpdateContract.ContactUpdateEffect.NavigationEffect.NavigateBack -> navController.navigateAndPopUpScreen15()
                ContactUpdateContract.ContactUpdateEffect.NavigationEffect.OpenHelp -> navController.navigateToScreen25()
                is ContactUpdateContract.ContactUpdateEffect.NavigationEffect.OpenUrl -> context.openUrl(effect.url)
            }
        }.collect()
    }
}
