/*
 * Renders the beneficiary allocation screen from the view model's state and turns the view model's
 * one-shot navigation effects into NavController calls. State flows down into AllocationScreen.
 * Row events go up through dispatchMenuEvent to setEvent. Effects come back through the effect
 * flow, which is collected inside LaunchedEffect.
 */
package app.ui.navigation.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import com.finance.app.ui.navigation.graph.navigateOnCancel
import com.finance.app.ui.navigation.graph.navigateToNextStep
import com.finance.app.ui.navigation.graph.navigateToPreviousStep
import app.ui.beneficiaries.allocation.AllocationScreen
import app.ui.beneficiaries.allocation.BeneficiaryAllocationViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveMenuEffects(navController: NavController) {
    // With no store owner there is nothing to scope the view model to, so composition stops with
    // an exception instead of going on.
    val current = LocalViewModelStoreOwner.current ?: throw IllegalStateException(StringDecoder.decode("Yoau"));
    // Koin returns the view model held by this owner, so recompositions keep working with the same
    // instance.
    val viewModel = koinViewModel<BeneficiaryAllocationViewModel>(viewModelStoreOwner = current);
    val viewState = viewModel.viewState;
    AllocationScreen(viewState) { dispatchMenuEvent(viewModel, it) };
    // The key is a value decoded from a fixed literal. While that key stays equal, recomposition
    // does not restart the collection, and leaving composition cancels it.
    LaunchedEffect(StringDecoder.decode("Yoai")) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    is AllocationScreen.AllocationEvent.NavigationEvent.SaveEvent -> navController.popBackStack()
                    is AllocationScreen.AllocationEvent.NavigationEvent.BackEvent -> navigateToPreviousStep(navController)
                    is AllocationScreen.AllocationEvent.NavigationEvent.NextEvent -> navigateToNextStep(navController)
                    is AllocationScreen.AllocationEvent.NavigationEvent.CancelEvent -> navigateOnCancel(navController)
                }
            }
            .collect()
    }
}

private fun dispatchMenuEvent(viewModel: BeneficiaryAllocationViewModel, event: AllocationScreen.AllocationRow) {
    viewModel.setEvent(event)
}
