/*
 * Shows the rebalance settings screen. It gets the view model imported as RebalanceViewModel
 * through Koin, draws SettingsContent from its view state and sends user events back through
 * setEvent. A coroutine collects the view model's effects. Each effect becomes a move on the
 * bottom controller, an opened URL, or a pop of the back stack.
 */
package com.pelrevia.app.ui.navigation.investments.portfolio.rebalance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.common.openUrl
import com.example.app.ui.screens.investments.rebalance.viewmodel.RebalanceContract
import com.example.app.ui.screens.investments.rebalance.viewmodel.InvestmentsViewModel as RebalanceViewModel
import com.example.app.ui.screens.investments.rebalance.viewmodel.SettingsContent
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope
import app.ui.bottomnav.navigateToPopUpInclusiveB
import app.ui.bottomnav.navigateToPopUpInclusiveI

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
@Composable
fun MainScreen(bottomController: NavController) {
    // Throws IllegalStateException if the composition has no ViewModelStoreOwner, because the view
    // model needs a store to live in.
    val viewModelStoreOwner =
        checkNotNull(LocalViewModelStoreOwner.current) { StringDecoder.decode("YoAN") }
    // Koin returns the instance already held in the owner's store when one exists, so the view
    // model and its state survive recomposition.
    val viewModel: RebalanceViewModel =
        resolveViewModel(
            vmClass = RebalanceViewModel::class,
            viewModelStore = viewModelStoreOwner.viewModelStore,
            key = null,
            extras = defaultExtras(viewModelStoreOwner),
            qualifier = null,
            scope = currentKoinScope(),
            parameters = null,
        )
    val context = LocalContext.current
    val uiState = viewModel.viewState
    SettingsContent(uiState) { viewModel.setEvent(it) }

    // Collection lasts while the screen stays composed and restarts only if the key value changes.
    LaunchedEffect(key1 = StringDecoder.decode("YoA5")) {
        viewModel.effect.onEach {
            when (it) {
                RebalanceContract.RebalanceEffect.Effects.ShowAutoRebalanceSetup ->
                    bottomController.navigateToPopUpInclusiveI()

                RebalanceContract.RebalanceEffect.Effects.ShowSetTargets ->
                    bottomController.navigateToPopUpInclusiveB()

                is RebalanceContract.RebalanceEffect.Effects.NavigateToUrl ->
                    context.openUrl(it.url)

                // Retry is handled only by popping the bottom controller's back stack.
                RebalanceContract.RebalanceEffect.Effects.Retry -> bottomController.popBackStack()
            }
        }.collect()
    }
}
