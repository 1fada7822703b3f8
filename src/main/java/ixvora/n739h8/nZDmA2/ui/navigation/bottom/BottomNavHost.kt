/*
 * Shows a marketing prompt and turns its outcomes into navigation. A MarketingPromptViewModel is
 * resolved through Koin against the nearest ViewModelStoreOwner. MarketingPromptFromState renders
 * its view state and sends user actions back through setEvent. A launched coroutine collects the
 * view model's effects: SheetConfirm pops the back stack, and SheetDismiss calls navigateToMain on
 * the controller.
 */
package ixvora.n739h8.nZDmA2.ui.navigation.bottom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.bottomnav.navigateToMain
import ixvora.n739h8.nZDmA2.ui.joetl6.components.MarketingPromptFromState
import ixvora.n739h8.nZDmA2.ui.joetl6.components.MarketingPromptViewModel
import ixvora.n739h8.nZDmA2.ui.joetl6.components.UiStates
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

@Composable
fun BottomNavHost(bottomNavController: NavController) {
    // Throws IllegalStateException when the composition provides no owner, because the view model
    // store comes from that owner.
    val owner = checkNotNull(LocalViewModelStoreOwner.current){
        StringDecoder.decode("YoH5")
    }
    val viewModel: MarketingPromptViewModel = resolveViewModel(
        vmClass = MarketingPromptViewModel::class,
        viewModelStore = owner.viewModelStore,
        extras = defaultExtras(owner),
        scope = currentKoinScope()
    )
    MarketingPromptFromState(
        state = viewModel.viewState,
        onAction = { viewModel.setEvent(it) }
    )
    // Turns one-shot effects from the view model into navigation actions.
    LaunchedEffect(StringDecoder.decode("YoHF")) {
        viewModel.effect.onEach {
            when (it) {
                UiStates.SheetEvent.SheetConfirm -> {
                    bottomNavController.popBackStack()
                }
                UiStates.SheetEvent.SheetDismiss -> {
                    navigateToMain(bottomNavController)
                }
            }
        }.collect()
    }
}
