/*
 * Renders a trade screen from a Koin-provided TradeViewModel and turns its one-off effects into
 * navigation or URL opening. State flows from vm.viewState into TradeScreen, user events return
 * through vm::setEvent, and a LaunchedEffect collects vm.effect while the composable stays in
 * composition.
 */
package app.ui.bottomnav4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.bottomnav.navigateToPlainAC
import app.ui.common.openUrl
import app.ui.surface2.BottomNavContract
import app.ui.surface2.TradeScreen
import app.ui.surface2.TradeViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun showBottomNav(controller: NavController) {
    val context = LocalContext.current

    // The view model is scoped to the current ViewModelStoreOwner; if none is present, error
    // throws IllegalStateException before anything renders.
    val vm: TradeViewModel = koinViewModel(
        viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: error(runtime.strings.StringDecoder.decode("Yol7"))
    )

    val viewState = vm.viewState
    TradeScreen(viewState, vm::setEvent)

    // The key is a decoded constant rather than vm or controller, so collection restarts only if
    // that key's value changes.
    LaunchedEffect(runtime.strings.StringDecoder.decode("YolQ")) {
        vm.effect
            .onEach { effect ->
                when (effect) {
                    BottomNavContract.BottomNavEffect.BottomNavEffectTypes.ShowInfoEffect -> {
                        controller.popBackStack()
                    }
                    BottomNavContract.BottomNavEffect.BottomNavEffectTypes.TradeSubmittedEffect -> {
                        // Navigate to confirmation screen for plain AC
                        controller.navigateToPlainAC()
                    }
                   
                    is BottomNavContract.BottomNavEffect.BottomNavEffectTypes.OpenUrlEffect -> {
                        // The context is read once above because LocalContext.current can only be
                        // read during composition, not inside this coroutine.
                        context.openUrl(effect.url)
                    }
                }
            }
            .collect()
    }
}
