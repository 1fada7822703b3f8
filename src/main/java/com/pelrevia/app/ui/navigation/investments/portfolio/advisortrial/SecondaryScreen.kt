/*
 * Shows the advisor trial screen. It gets AdvisorTrialViewModel from Koin in the current
 * view-model store, draws trialScreen from its view state and passes UI events back through
 * setEvent. A coroutine collects one-shot effects and either opens a URL or pops the back stack.
 */
package com.pelrevia.app.ui.navigation.investments.portfolio.advisortrial

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.ui.advisortrial.AdvisorTrialViewModel
import app.ui.advisortrial.SubscriptionContract
import app.ui.advisortrial.trialScreen
import app.ui.common.openUrl
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.compose.currentKoinScope

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
@Composable
fun SecondaryScreen(navController: NavController) {
    // Throws IllegalStateException when the composition provides no ViewModelStoreOwner. The
    // message is built only when that happens.
    val viewModelStore = checkNotNull(LocalViewModelStoreOwner.current) { StringDecoder.decode("Yo1F") }
    // Because the view model lives in the owner's store, each recomposition gets the same
    // instance.
    val viewModel: AdvisorTrialViewModel = resolveViewModel(
        vmClass = AdvisorTrialViewModel::class,
        viewModelStore = viewModelStore.viewModelStore,
        key = null,
        extras = defaultExtras(viewModelStore),
        qualifier = null,
        scope = currentKoinScope(),
        parameters = null,
    )
    val context = LocalContext.current
    val uiState = viewModel.viewState
    trialScreen(uiState) { viewModel.setEvent(it) }

    // The collection starts once and restarts only if the key value changes. It is cancelled when
    // the screen leaves composition.
    LaunchedEffect(key1 = StringDecoder.decode("Yo16")) {
        viewModel.effect.onEach {
            when (it) {
                is SubscriptionContract.SubscriptionEffect.Navigation.OpenUrl ->
                    context.openUrl(it.url)

                SubscriptionContract.SubscriptionEffect.Navigation.Dismiss ->
                    navController.popBackStack()

            }
        }.collect()
    }
}
