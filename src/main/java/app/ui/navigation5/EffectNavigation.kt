/*
 * Hosts the email update screen. It gets an EmailUpdateViewModel from Koin, draws passkeyContent
 * from its viewState and passes UI events back through setEvent. It also collects the view model's
 * effect flow and turns each ExternalNavigation action into a NavController call or an opened URL.
 */
package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen63
import app.ui.common.openUrl
import com.client.app.ui.screens.login.contact.info.email.EmailUpdateContract.NavigationAction.ExternalNavigation
import app.ui.contact.info.EmailUpdateViewModel
import app.ui.contact.info.passkeyContent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun EffectNavHost(navController: NavController){
    val viewModel = koinViewModel<EmailUpdateViewModel>()
    val context = LocalContext.current
    val uiState = viewModel.viewState
    // The event lambda is remembered per view model instance, so recompositions give
    // passkeyContent the same callback object.
    passkeyContent(
        uiState, remember(viewModel){
            { uiEvent -> viewModel.setEvent(uiEvent) }
        }
    )
    // The key is decoded from a fixed literal, so recomposition alone does not restart this
    // collection; it ends when the composable leaves composition.
    LaunchedEffect(key1 = StringDecoder.decode("Yoik")) {
        viewModel.effect.onEach { navigation ->
            when (navigation) {
                is ExternalNavigation.Back -> navController.navigateAndPopUpScreen18()
                is ExternalNavigation.Dismiss -> navController.navigateToScreen63()
                is ExternalNavigation.OpenUrl -> context.openUrl(navigation.url)
            }
        }.collect()
    }
}
