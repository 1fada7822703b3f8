/*
 * Hosts the auto-invest screen inside the bottom navigation graph. It gets the view model from
 * Koin, renders the screen from the model's state and sends UI events back through setEvent.
 * Separately, it collects the model's effects and hands each one to BottomEffectCollector with the
 * same controller and context.
 */
package ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.aPlw79.mx9nu7

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestViewModel
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestScreen as InvestmentsContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ObserveBottomEffects(bottomController: NavController) {
    val viewModel = koinViewModel<AutoInvestViewModel>()

    // LocalContext can only be read during composition, so it is captured here and then used
    // inside the coroutine.
    val context = LocalContext.current
    InvestmentsContent(
        state = viewModel.viewState,
        onEvent = { event -> viewModel.setEvent(event) }
    )

    // The key comes from a fixed literal, so if decoding returns the same value each time,
    // recomposition does not restart collection; collection is cancelled when this composable
    // leaves composition.
    LaunchedEffect(StringDecoder.decode("YoX5")) {
        viewModel.effect
            .onEach { action -> BottomEffectCollector(bottomController, context, action) }
            .collect()
    }
}
