package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen16
import app.ui.bottomnav6.navigateToScreen27
import app.ui.bottomnav6.navigateToScreen52
import app.ui.bottomnav6.navigateToScreen61
import app.ui.bottomnav6.navigateToScreen90
import app.ui.common.openUrl
import app.ui.editor.OtpContract.VerificationEffect.Navigation
import app.ui.editor.OtpVerificationScreen
import app.ui.editor.VerificationViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

/**
 * Host of the sign-in journey's code step (written from its one caller, the route wrapper
 * NavRouteContent88, beside this package's other journey hosts): draws [OtpVerificationScreen] on the
 * editor's [VerificationViewModel]. Each effect goes where a sibling host sends the effect of that name
 * or step: home, back and dismiss as the phone sign-in host does, the journey's end to its close, the
 * identity check (help after a high-risk answer) to the identity verification, the e-mail update and
 * the e-mail contact's confirmation to the routes the identity journey host gives them.
 */
@Composable
fun ContentScreen(navController: NavController) {
    val viewModel = koinViewModel<VerificationViewModel>()
    val context = LocalContext.current
    OtpVerificationScreen(viewModel.viewState) { viewModel.setEvent(it) }
    // Keyed on the view model, so the collector restarts only when a new instance comes in, not on
    // each recomposition. It stops when the screen leaves composition.
    LaunchedEffect(viewModel) {
        // The `when` names every Navigation subtype, so adding a subtype needs a branch here.
        viewModel.effect.onEach { effect ->
            when (effect) {
                is Navigation.OpenUrl -> openUrl(context, effect.url)
                Navigation.Dismiss -> navController.navigateToScreen16()
                Navigation.NavigateHome -> navController.navigateToScreen61()
                // Back and EndJourney use the pop-up variants, which clear entries off the stack.
                // The other routes push on top of it.
                Navigation.NavigateBack -> navController.navigateAndPopUpScreen15()
                Navigation.NavigateToSupport -> navController.navigateToScreen52()
                Navigation.Finish -> navController.navigateToScreen27()
                Navigation.EndJourney -> navController.navigateAndPopUpScreen18()
                Navigation.ShowHelp -> navController.navigateToScreen90()
            }
        }.collect()
    }
}
