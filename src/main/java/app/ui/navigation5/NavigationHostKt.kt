/*
 * Shows the contact-update screen and turns the view model's one-off effects into navigation. Koin
 * supplies the view model. Its state and an event callback go down to UpdateContactInfoScreen, and
 * user events flow back through setEvent. A coroutine collects the effect flow and maps each
 * effect to a NavController helper or to opening a URL.
 */
package app.ui.navigation5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen16
import app.ui.bottomnav6.navigateToScreen5
import app.ui.bottomnav6.navigateToScreen61
import app.ui.common.openUrl
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract.PhoneSignInEffect
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract.SubmitResult as PhoneSignInEvent
import com.mobile.app.ui.feature.oidc.signin.contact.preview.ContactPreviewContract.PhoneSignInViewState as PhoneSignInState
import app.ui.contact.preview.PhoneVerificationViewModel
import app.ui.contact.preview.UpdateContactInfoScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun NavHost(navController: NavController) {

    // koinViewModel ties the instance to the current ViewModelStoreOwner, so recomposition reuses
    // it instead of creating a new one.
    val viewModel: PhoneVerificationViewModel = koinViewModel()

    val context = LocalContext.current

    // The State holder itself is passed down, not its value, so the screen reads the current value
    // wherever it needs it.
    val state: State<PhoneSignInState> = viewModel.viewState

    val setEvent = { event: PhoneSignInEvent -> viewModel.setEvent(event) }

    // UpdateContactInfoScreen reports user actions only through setEvent and never navigates
    // itself.
    UpdateContactInfoScreen(state, setEvent,)

    // Collects one-off effects from the view model and routes them to navigation
    LaunchedEffect(StringDecoder.decode("YoiL")) {
        // Collection suspends until the LaunchedEffect leaves composition, which cancels it.
        viewModel.effect.onEach { effect ->
            when (effect) {
                is PhoneSignInEffect.Navigation.NavigateAndPopUp -> {
                    navController.navigateAndPopUpScreen18()
                }
                is PhoneSignInEffect.Navigation.OpenHelp -> {
                    navController.navigateToScreen5()
                }
                is PhoneSignInEffect.Navigation.OpenUrl -> {
                    // OpenUrl is the only effect here that carries data, and it opens its url
                    // through the captured context, not through navController.
                    openUrl(context, effect.url)
                }
                // The remaining three effects are matched by equality instead of a type check.
                PhoneSignInEffect.Navigation.Dismiss -> {
                    navController.navigateToScreen16()
                }
                PhoneSignInEffect.Navigation.NavigateBack -> {
                    navController.navigateAndPopUpScreen15()
                }
                PhoneSignInEffect.Navigation.NavigateHome -> {
                    navController.navigateToScreen61()
                }
            }
        }.collect()
    }
}
