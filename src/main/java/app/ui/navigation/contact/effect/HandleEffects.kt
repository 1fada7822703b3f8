/*
 * Shows the contact verification screen and turns its view model's one-off effects into navigation
 * or URL opening. The view model comes from Koin, scoped to the current store owner. Its state and
 * event sink go to VerifyContent, and a launched effect collects its effect flow, mapping each
 * destination to a NavController call.
 */
package app.ui.navigation.contact.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.contact.verify.ContactVerification.ContactSideEffect.Destination
import com.example.app.ui.screens.mfa.verify.ContactVerificationViewModel
import app.ui.feature.contact.verify.VerifyContent
import app.ui.navigation.bottomnav.navigateAndPopUpMessageScreen
import app.ui.navigation.bottomnav.navigateToBoardScreen
import app.ui.navigation.bottomnav.navigateToMessageScreen
import app.ui.navigation.bottomnav.navigateToPayments
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

@Composable
fun HandleEffects(
    navController: NavController
) {
    // Fails at once when no ViewModelStoreOwner is in scope, since the Koin lookup below needs
    // one.
    val owner = LocalViewModelStoreOwner.current ?: error(StringDecoder.decode("YoV5"))
    val viewModel: ContactVerificationViewModel = koinViewModel(viewModelStoreOwner = owner)
    val context = LocalContext.current

    /* UI state */
    val viewState = viewModel.viewState

    // User events go back through setEvent, and any effects they cause arrive on the flow
    // collected below.
    VerifyContent(viewState, viewModel::setEvent)

    /* UI effects */
    LaunchedEffect(StringDecoder.decode("YoVF")) {
        // The effect key is a constant, so collection starts once when this composable enters and
        // is cancelled when it leaves.
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    is Destination.OpenUrl -> context.openUrl(effect.url)
                    Destination.Back -> navController.navigateToMessageScreen()
                    Destination.Cancel -> navController.navigateToPayments()
                    Destination.Dismiss -> navController.navigateToBoardScreen()
                    Destination.Finish -> navController.navigateAndPopUpMessageScreen()
                }
            }
            .collect()
    }
}
