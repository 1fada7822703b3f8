/*
 * Shows the support screen through AccountLockedContent and turns the view model's one-off effects
 * into navigation or platform actions: user events go to setEvent, state comes back through
 * viewState, and effects are collected in a LaunchedEffect.
 */
package app.ui.apiscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.accountlocked.AccountLockedContent
import ui.support.contact.SupportContract.SupportEffect.ExternalAction
import ui.support.contact.SupportViewModel
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.common.dialPhone
import app.ui.common.openUrl
import app.ui.common.sendEmail
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ContactScreen(
    navController: NavController,
) {
    // Read during composition so the effect handlers below, which run outside composition, still
    // have a Context for the email, dial and URL helpers.
    val context = LocalContext.current
    val viewModel = koinViewModel<SupportViewModel>()

    AccountLockedContent(
        state = viewModel.viewState,
        onEvent = { event -> viewModel.setEvent(event) }
    )
    // The key comes from StringDecoder.decode; while it yields an equal value, recomposition does
    // not restart this collection.
    LaunchedEffect(StringDecoder.decode("YoML")) {
        viewModel.effect.onEach { effect->
            when(effect){
                ExternalAction.CloseScreen -> {
                    // Closing goes through navigateAndPopUpScreen18.
                    navController.navigateAndPopUpScreen18()
                }
                is ExternalAction.SendEmail -> {
                    sendEmail(context, effect.email)
                }
                is ExternalAction.DialNumber -> {
                    dialPhone(context, effect.number)
                }
                is ExternalAction.OpenUrl -> {
                    openUrl(context, effect.url)
                }
            }

        }.collect()
    }
}
