/*
 * Shows the expired-password screen and connects it to a LoginViewModel obtained through Koin.
 * User events travel from ExpiredPasswordScreen to setEvent, and one-off effects return through
 * the view model's effect flow, where they become a URL opening or navigation.
 */
package app.ui.apiscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateToScreen20
import app.ui.common.openUrl
import app.ui.contract.UiEvent
import app.ui.passwordexpiry.ExpiredPasswordScreen
import app.ui.passwordexpiry.LoginContract.LoginEffect
import app.ui.passwordexpiry.LoginContract.LoginEvent
import app.ui.passwordexpiry.LoginViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

@Composable
fun DetailHost(navController: NavController) {
    val context = LocalContext.current
    // With no store owner there is nowhere to keep the view model, so composition stops here with
    // an exception.
    val current = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException(StringDecoder.decode("YoMs").toString())
    val extras = defaultExtras(current)
    val scope = currentKoinScope()
    // Resolving against the owner's viewModelStore returns the same instance across recompositions
    // for as long as that store lives.
    val viewModel =
        resolveViewModel(
            LoginViewModel::class,
            current.viewModelStore,
            null,
            extras,
            null,
            scope,
            null,
        )
    val viewState = viewModel.viewState
    // The callback is remembered with viewModel as its key, so the screen gets the same instance
    // on each recomposition.
    val onEvent = remember(viewModel) { { event: LoginEvent ->
        viewModel.setEvent(event)
        Unit
    } }
    ExpiredPasswordScreen(viewState, onEvent)

    // The key does not involve viewModel, so recomposition does not restart collection, and
    // leaving composition cancels it.
    LaunchedEffect(StringDecoder.decode("YoMd")) {
            viewModel.effect.onEach { effect ->
                when (effect) {
                    is LoginEffect.NavigationEffect.NavigateToUrl ->
                        openUrl(context, effect.url)
                    LoginEffect.NavigationEffect.NavigateBack ->
                        navController.navigateToScreen20()
                }
            }.collect()
        }
}
