/*
 * Shows the contribution screen inside navigation. A view model from Koin supplies the state,
 * takes user actions, and emits one-off effects. A coroutine tied to this composable turns those
 * effects into back-stack moves on the NavController or into opening a URL.
 */
package ixvora.n739h8.nZDmA2.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.bottomnav6.navigateAndPopUpScreen1
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionContracts
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionScreen
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun handleProfileEffects(
    navController: NavController
) {
    val viewModel = koinViewModel<ContributionViewModel>()
    // The context is read during composition because composition locals can't be read inside the
    // effect's coroutine. It is captured here for the OpenUrlEffect branch.
    val context = LocalContext.current
    ContributionScreen(
        state = viewModel.viewState,
        onAction = viewModel::setEvent
    )

    // Route navigation effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("Yopc")) {
        // Collection runs until this composable leaves composition, which cancels the coroutine.
        // It restarts only if the decoded key changes.
        viewModel.effect.onEach { effect ->
            when(effect) {
                is ContributionContracts.ScreenEffect.NavigationEffect.RetryEffect -> {
                    navController.popBackStack()
                }
                is ContributionContracts.ScreenEffect.NavigationEffect.CloseEffect -> {
                    navController.navigateAndPopUpScreen1()
                }
                is ContributionContracts.ScreenEffect.NavigationEffect.OpenUrlEffect -> context.openUrl(effect.url)
            }
        }.collect()
    }
}
