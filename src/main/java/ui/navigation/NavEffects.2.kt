/*
 * Renders the activity details screen from a Koin-provided view model and sends its events back to
 * that view model. While the composable is in composition, a long-lived effect collector pops the
 * back stack on each NavigateBack effect.
 */
package ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import ui.accountactivity.ScreenContract
import ui.accountactivity.TransactionDetailsViewModel
import ui.accountactivity.ActivityDetailsScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun observeEffects(navController: NavController) {
    val viewModel = koinViewModel<TransactionDetailsViewModel>()
    val viewState = viewModel.viewState
    ActivityDetailsScreen(viewState, { event ->
        viewModel.setEvent(event)
    })
    // A constant key keeps one collector for the whole time in composition, so recompositions
    // neither restart nor duplicate it.
    LaunchedEffect(StringDecoder.decode("YoFk")){
        viewModel.effect.onEach { effect ->
            when (effect) {
                is ScreenContract.Effect.Navigation.NavigateBack -> {
                    navController.popBackStack()
                }
            }
        }.collect()
    }
}
