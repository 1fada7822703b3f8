/*
 * Shows the verification screen and turns the view model's one-off effects into navigation. The
 * view model is resolved from Koin against the current ViewModelStoreOwner. Screen events go to it
 * through setEvent. A coroutine started once collects its effect flow and maps each effect to a
 * NavController call or to opening a URL.
 */
package app.ui.navigation4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.openUrl
import com.app.mobile.ui.screens.login.verification.VerificationContract as VerificationModels
import ixvora.n739h8.nZDmA2.ui.verification.VerificationScreen
import ixvora.n739h8.nZDmA2.ui.verification.VerificationViewModel
import core.util.ObjectEquality
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.navigateToScreen20
import app.ui.bottomnav6.navigateToScreen39

@Composable
fun HandleNavigationEffects(navController: NavController) {
    // Resolves the view model from the current Koin scope
    val viewModel = run {
        // Fails with IllegalStateException when the composition provides no ViewModelStoreOwner.
        val viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { StringDecoder.decode("Yomq") }
        val extras = defaultExtras(viewModelStoreOwner)
        val scope = currentKoinScope()
        // Resolving against the owner's viewModelStore ties the instance to that store, so
        // recompositions get back the same view model.
        val vm = resolveViewModel(
            VerificationViewModel::class, viewModelStoreOwner.viewModelStore, null, extras, null, scope, null
        )
        vm as VerificationViewModel
    }
    val context = LocalContext.current
    val state = viewModel.viewState
    val onEvent: (VerificationModels.VerificationEvent) -> Unit = { ev ->
        viewModel.setEvent(ev)
    }
    VerificationScreen(state, onEvent)
    // The key is a constant, so collection starts once when this enters composition and is
    // cancelled when it leaves, not restarted on recomposition.
    LaunchedEffect(StringDecoder.decode("Yomw")) {
        viewModel.effect.onEach { 
            // Dismiss, Back and Close carry no data and are matched by equality; OpenLink carries
            // a url, so it is matched by type.
            if (ObjectEquality.objectsEqual(
                    it,
                    VerificationModels.VerificationEffect.NavigationEffect.DismissEffect
                )
            ) {
                navController.navigateAndPopUpScreen18()
            } else if (ObjectEquality.objectsEqual(
                    it,
                    VerificationModels.VerificationEffect.NavigationEffect.BackEffect
                )
            ) {
                navController.navigateToScreen20()
            } else if (ObjectEquality.objectsEqual(
                    it,
                    VerificationModels.VerificationEffect.NavigationEffect.CloseEffect
                )
            ) {
                navController.navigateToScreen39()
            } else if (it is VerificationModels.VerificationEffect.NavigationEffect.OpenLinkEffect) {
                openUrl(context, it.url)
            } else {
                // Any effect not matched above throws out of the collecting coroutine.
                throw NoWhenBranchMatchedException()
            }
        }.collect()
    }
}
