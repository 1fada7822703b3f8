/*
 * Hosts the target allocation screen inside the bottom navigation graph. It gets a
 * SetTargetsViewModel from Koin, renders its view state and sends user events back to it. One-shot
 * navigation effects from the view model are collected in a coroutine and mapped onto the
 * NavController or a URL opener.
 */
package app.ui.bottomnav3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.common.openUrl
import app.ui.targets.RebalanceViewModel.RebalanceEffect.NavigationEffect
import app.ui.targets.SetTargetsViewModel
import app.ui.targets.TargetAllocationContent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.closeScreen
import app.ui.bottomnav.navigateToDisclosures
import app.ui.bottomnav.navigateToFaq
import app.ui.bottomnav.navigateToTotalAllocation

@Composable
fun BottomNavHost(
    controller: NavController,
) {
    val viewModel: SetTargetsViewModel = koinViewModel()

    // Read here during composition because LocalContext cannot be read inside the LaunchedEffect
    // coroutine lambda.
    val context = LocalContext.current

    // Events from the content go straight to setEvent, and the view model answers through
    // viewState or through the effect flow handled below.
    TargetAllocationContent(viewModel.viewState) { viewModel.setEvent(it) }

    // Routes navigation effects from the view model to the bottom navigation controller
    LaunchedEffect(StringDecoder.decode("Yo96")) {
        // collect() suspends for as long as the effect coroutine lives, so effects are handled one
        // at a time in emission order, and leaving composition cancels collection.
        viewModel.effect.onEach { effect ->
            when (effect) {
                NavigationEffect.ShowFaqEffect -> controller.navigateToFaq()
                is NavigationEffect.OpenUrlEffect -> context.openUrl(effect.url)
                NavigationEffect.ShowDisclosuresEffect -> controller.navigateToDisclosures()
                NavigationEffect.ShowTotalAllocationEffect -> controller.navigateToTotalAllocation()
                is NavigationEffect.CloseScreenEffect -> controller.closeScreen()
            }
        }.collect()
    }
}
