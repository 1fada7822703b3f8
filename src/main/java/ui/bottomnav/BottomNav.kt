/*
 * Renders the funds screen from a Koin-provided view model and turns its one-shot effects into
 * navigation or Android intents. User actions go from FundsScreen through the remembered callback
 * into setEvent, while a LaunchedEffect coroutine collects the effect flow for as long as this
 * host stays composed.
 */
package ui.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openAppSettings
import app.ui.common.openUrl
import app.investments.ui.funds.FundSearchModels
import app.investments.ui.funds.FundSearchModels.SideEffect.NavigationEffect
import app.investments.ui.funds.FundsScreen
import app.investments.ui.funds.InvestmentFundsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import app.ui.bottomnav.navigateToPlainV
import app.ui.bottomnav.navigateToPopUpInclusiveB

/**
 * Funds host — renders [FundsScreen] and handles its effects with the given [NavController].
 */
@Composable
fun bottomNavHost(controller: NavController) {
    val context = LocalContext.current
    // koinViewModel ties the instance to the current ViewModelStoreOwner, so the same view model
    // survives recomposition.
    val viewModel = koinViewModel<InvestmentFundsViewModel>()
    // state + event callback
    val viewState = viewModel.viewState
    // Keyed on viewModel, so the same callback instance is kept across recompositions instead of a
    // new lambda each time.
    val onEvent = remember(viewModel) { { action: FundSearchModels.UiAction -> viewModel.setEvent(action) } }

    // screen
    FundsScreen(state = viewState, onAction = onEvent)

    // side effects
    LaunchedEffect(StringDecoder.decode("Yor5")) {
        // collect suspends until the host leaves composition; the effect key comes from a fixed
        // literal, not from controller or context, so the coroutine keeps the values captured when
        // it started.
        viewModel.effect.onEach { effect ->
            when (effect) {
                NavigationEffect.NavigateToHome -> controller.navigateToPlainV()
                NavigationEffect.NavigateToAccounts -> controller.navigateToPopUpInclusiveB()

                is NavigationEffect.OpenUrl -> context.openUrl(
                    effect.url,
                )

                NavigationEffect.DismissScreen -> {
                    context.openAppSettings()
                }
            }
        }.collect()
    }
}
