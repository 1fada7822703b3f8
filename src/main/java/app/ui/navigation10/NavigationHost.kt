/*
 * Shows the investments screen built from a Koin-provided InvestmentsViewModel and turns its
 * effect stream into navigation or URL opening. User events reach the view model through setEvent,
 * and effects come back through a coroutine started by LaunchedEffect.
 */
package app.ui.navigation10

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import app.ui.common.openUrl
import ui.enrollment.compose.FeeStates.FeeEvent
import ui.enrollment.compose.InvestmentsViewModel
import app.ui.affiliation.Screen
import app.ui.bottomnav.navigateToPlainP
import app.ui.bottomnav6.navigateToStartSingleTop

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun NavigationHost(
    navController: NavController
) {
    val viewModel = koinViewModel<InvestmentsViewModel>()
    // Read here because a composition local can't be read inside the LaunchedEffect coroutine,
    // which needs the context for OpenUrlEvent.
    val context = LocalContext.current
    Screen(
        viewState = viewModel.viewState,
        sendEvent = viewModel::setEvent
    )
    // Reacts to the one-off effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("YoDn")) {
        // Collection runs until NavigationHost leaves composition, and restarts only if the effect
        // key changes.
        viewModel.effect.onEach { item ->
            when (item) {
                FeeEvent.NavigationEvent.RetryEvent -> navController.popBackStack()
                FeeEvent.NavigationEvent.ConfirmEvent -> navController.navigateToStartSingleTop()
                is FeeEvent.NavigationEvent.DismissEvent -> navController.navigateToPlainP()
                is FeeEvent.NavigationEvent.OpenUrlEvent -> context.openUrl(item.url)
            }
        }.collect()
    }
}
