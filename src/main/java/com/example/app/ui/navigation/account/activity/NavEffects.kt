/*
 * Hosts the account activity screen and turns its effects into navigation. A view model obtained
 * from Koin supplies the view state that AccountsScreen renders and receives the screen's events
 * through setEvent. A launched effect collects the model's effect flow and maps each navigation
 * effect to a NavController call or to opening app settings.
 */
package com.example.app.ui.navigation.account.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openAppSettings
import app.ui.transactions.AccountActivityContract
import app.ui.transactions.AccountActivityViewModel
import app.ui.transactions.AccountsScreen
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav.navigateToPlainAJ
import app.ui.bottomnav.navigateToPlainAN
import app.ui.bottomnav.navigateToPlainAZ

@Composable
fun ObserveNavEffects(
    controller: NavController,
    onNavigateBack: () -> Unit = {},
    showNetWorth: Boolean = false,
    showHeader: Boolean = false
) {
    // koinViewModel ties the model to the current ViewModelStoreOwner, so the same instance
    // survives recomposition.
    val vm: AccountActivityViewModel = koinViewModel()
    val context = LocalContext.current
    val viewState = vm.viewState
    // Wraps setEvent so the screen forwards each event without holding the view model itself.
    val onEvent = { it: AccountActivityContract.AccountActivityEvent -> vm.setEvent(it) }
    AccountsScreen(
        viewState,
        onEvent,
        onNavigateBack,
        showNetWorth,
        showHeader
    )
    // Turns one-off effects from the view model into navigation actions
    LaunchedEffect(StringDecoder.decode("YoFB")) {
        // collect suspends for as long as the flow runs, so this coroutine stays active until the
        // composable leaves composition and LaunchedEffect cancels it.
        vm.effect.onEach { effect ->
            when (effect) {
                is AccountActivityContract.Effect.NavigationEffect.Back -> controller.popBackStack()
                is AccountActivityContract.Effect.NavigationEffect.OpenTransaction -> controller.navigateToPlainAN()

                is AccountActivityContract.Effect.NavigationEffect.ActivityUnavailable -> controller.navigateToPlainAJ()

                is AccountActivityContract.Effect.NavigationEffect.FiltersApplied -> controller.navigateToPlainAZ()

                // Close is matched by equality rather than by type, and it opens the app settings
                // through the context instead of navigating.
                AccountActivityContract.Effect.NavigationEffect.Close -> context.openAppSettings()
            }
        }.collect()
    }
}
