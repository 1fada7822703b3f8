/*
 * Shows the claim screen from a Koin-provided ClaimDetailViewModel, passing its view state in and
 * sending UI events back through setEvent. A coroutine collects the view model's effects and turns
 * each camera result into either opening the app settings or a navigation call.
 */
package app.ui.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

import app.ui.loading.fullscreen.ClaimDetailViewModel
import app.ui.loading.fullscreen.claimScreen as ClaimScreen
import app.ui.loading.fullscreen.ReimbursementScreenContract
import app.ui.common.openAppSettings
import app.ui.bottomnav6.navigateAndPopUpScreen6
import app.ui.bottomnav6.navigateAndPopUpScreen12
import app.ui.bottomnav.navigateToPlainAU

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.compose.koinViewModel

@Composable
fun NavigationScreen(navController: NavController) {
    val context = LocalContext.current
    val viewModel: ClaimDetailViewModel = koinViewModel()

    // This check runs in the composable body, so RefreshBalance is sent on every composition where
    // the device reports the decoded feature.
    if (context.packageManager.hasSystemFeature(StringDecoder.decode("Yo5M"))) {
        viewModel.setEvent(ReimbursementScreenContract.ReimbursementEvent.RefreshBalance)
    }

    ClaimScreen(viewModel.viewState) { event -> viewModel.setEvent(event) }
    // While this key stays equal, the collector starts once when the screen enters composition and
    // is cancelled when it leaves.
    LaunchedEffect(StringDecoder.decode("Yo5m")) {
        viewModel.effect.onEach {
            when (it) {
                ReimbursementScreenContract.CameraAction.CameraResult.Cancelled -> context.openAppSettings()
                ReimbursementScreenContract.CameraAction.CameraResult.Dismissed -> navController.navigateAndPopUpScreen6()
                ReimbursementScreenContract.CameraAction.CameraResult.Denied -> navController.navigateAndPopUpScreen12()
                ReimbursementScreenContract.CameraAction.CameraResult.Granted -> navController.navigateToPlainAU()
            }
        }.collect()
    }
}
