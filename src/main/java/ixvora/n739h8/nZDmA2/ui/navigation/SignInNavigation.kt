/*
 * Shows the automatic-contributions review screen. A view model from Koin supplies the state,
 * receives events, and emits navigation effects. A coroutine scoped to composition maps those
 * effects onto the NavController: it pops the back stack or calls navigateAndPopUpScreen1.
 */
package ixvora.n739h8.nZDmA2.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen1
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsContract
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsViewModel
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.ReviewScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun handleSignInEffects(
    navController: NavController
) {
    val viewModel = koinViewModel<AutomaticContributionsViewModel>()
    ReviewScreen(
        state = viewModel.viewState,
        onEvent = viewModel::setEvent
    )

    // Route navigation effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("Yopb")) {
        // Collection lasts until the composable leaves composition. The LaunchedEffect key stops
        // recomposition from restarting it unless the decoded key value changes.
        viewModel.effect.onEach { effect ->
            when(effect) {
                is AutomaticContributionsContract.Effect.NavigationEffect.Back -> {
                    navController.popBackStack()
                }
                is AutomaticContributionsContract.Effect.NavigationEffect.Dismiss -> {
                    navController.navigateAndPopUpScreen1()
                }
            }
        }.collect()
    }
}
