/*
 * Follows the same pattern for the investments screen: it renders the screen from the
 * Koin-provided view model, routes events to setEvent, and passes each collected effect to
 * HomeEffectCollector, which pops the back stack.
 */
package ui.navigation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.invest.ui.InvestmentContent
import app.invest.ui.InvestmentsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveEffects(navController: NavController) {
    val viewModel = koinViewModel<InvestmentsViewModel>()

    InvestmentContent(
        state = viewModel.viewState,
        onEvent = { event -> viewModel.setEvent(event) }
    )

    // Because onEach runs before a bare collect, effects are handled one at a time in emission
    // order, and a slow handler delays the next one.
    LaunchedEffect(StringDecoder.decode("YoL6")) {
        viewModel.effect
            .onEach { action -> HomeEffectCollector(navController, action) }
            .collect()
    }
}
