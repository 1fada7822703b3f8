package app.core.client.ui.screens.apiscreen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.passwordcheck.LoginContract.LoginEffect.Navigation
import app.ui.passwordcheck.LoginViewModel
import app.ui.passwordcheck.PasswordCheckScreen
import com.mobile.app.ui.apiscreen.navigation.navigateBack
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Host of the compromised-password screen (written from its one caller, the route wrapper
 * NavRouteContent92, in the package its import names; the sign-in screen's other side screens, such as
 * the expired password, have their hosts in app/ui/apiscreen): draws [PasswordCheckScreen] on the
 * password check's [LoginViewModel]; back leaves the screen as the sign-in host's back does, links open
 * outside the app.
 */
@Composable
fun NavigationScreenContent(navController: NavController) {
    // The view model comes from Koin, scoped to this screen's composition owner.
    val viewModel = koinViewModel<LoginViewModel>()
    val context = LocalContext.current
    PasswordCheckScreen(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, so effects are collected once per view model. Collection is
    // cancelled when the screen leaves composition, so effects sent then are not handled here.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                // Back leaves this screen through the shared back navigation.
                Navigation.Back -> navController.navigateBack()
                is Navigation.OpenUrl -> openUrl(context, effect.url)
            }
        }.collect()
    }
}
