/*
 * Shows the filter screen and turns its view model's navigation effects into back-stack changes.
 * The view model feeds state and events to FilterScreen, while a launched coroutine collects its
 * effects for as long as this composable stays composed.
 */
package ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import ui.transactions.filter.FilterModels
import ui.transactions.filter.FilterScreen
import ui.transactions.filter.FilterViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPopUpInclusiveL

@Composable
fun NavigationEffects(
    navController: NavController,
) {
    // koinViewModel scopes the instance to the current ViewModelStoreOwner, so recompositions
    // reuse one view model and one effect stream.
    val viewModel: FilterViewModel = koinViewModel()
    FilterScreen(
        state = viewModel.viewState,
        onEventSent = viewModel::setEvent,
    )
    // Turns the view model's one-off effects into navigation actions
    LaunchedEffect(StringDecoder.decode("YoFA")) {
        // DismissWithApply only pops the current destination, while DismissWithoutApply goes
        // through navigateToPopUpInclusiveL; collect suspends until the coroutine is cancelled on
        // leaving composition.
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    is FilterModels.FilterResult.Navigation.DismissWithApply -> navController.popBackStack()
                    is FilterModels.FilterResult.Navigation.DismissWithoutApply -> navController.navigateToPopUpInclusiveL()
                }
            }.collect()
    }
}
