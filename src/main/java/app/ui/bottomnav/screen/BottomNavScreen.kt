/*
 * Shows the payment selection route in the bottom navigation graph, backed by a Koin-provided view
 * model. The route draws the view model's state and passes user events to setEvent, while a
 * coroutine collects one-shot effects and turns each into a NavController call or openAppSettings.
 */
package app.ui.bottomnav.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.openAppSettings
import app.ui.payment.item.LinkPaymentsViewModel
import app.ui.payment.item.PaymentSelectionRoute
import app.ui.payment.item.PaymentsContract.PaymentsEffect.Navigation
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import com.mobile.app.ui.apiscreen.navigation.navigateToHelp
import app.ui.bottomnav.navigateToPopUpInclusiveD
import app.ui.bottomnav.navigateToPopUpInclusiveJ

@Composable
fun BottomNavScreen(bottomNavController: NavController) {
    // checkNotNull throws IllegalStateException if no ViewModelStoreOwner is in composition;
    // otherwise the view model is scoped to that owner.
    val viewModel =
        koinViewModel<LinkPaymentsViewModel>(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { StringDecoder.decode("Yok5") },
        )
    val context = LocalContext.current
    val state = viewModel.viewState
    PaymentSelectionRoute(state = state, onEvent = viewModel::setEvent)
    // The key is a constant, so collection starts once on entering composition and is cancelled on
    // leaving, not restarted by recomposition.
    LaunchedEffect(key1 = StringDecoder.decode("YokF")) {
        viewModel.effect
            .onEach {
                when (it) {
                    Navigation.OpenReceipts -> bottomNavController.popBackStack()
                    Navigation.OpenHelp -> bottomNavController.navigateToHelp()
                    Navigation.NavigateHome -> bottomNavController.navigateToPopUpInclusiveD()
                    Navigation.OpenSettings -> bottomNavController.navigateToPopUpInclusiveJ()
                    // context was read during composition, because LocalContext cannot be read
                    // inside this non-composable coroutine.
                    Navigation.NavigateBack -> openAppSettings(context = context)
                }
            }.collect()
    }
}
