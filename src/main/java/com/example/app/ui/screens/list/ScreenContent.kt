package com.example.app.ui.screens.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames
import app.ui.bottomnav6.navigateAndPopUp
import app.ui.bottomnav6.navigateToHome
import app.ui.bottomnav6.onExitFlow
import ixvora.n739h8.nZDmA2.ui.verification2.NavContract
import ixvora.n739h8.nZDmA2.ui.verification2.VerificationViewModel
import org.koin.androidx.compose.koinViewModel
import com.quanenix.app.ui.screens.identity.verification.questions.ScreenContent as QuestionsScreen

/**
 * The host of the identity check's security questions, written from its route (app.ui.bottomnav6.ListRouteScreen):
 * draws the questions screen on the check's view model and takes its effects to navigation. A verified member goes
 * home (or to the profile when the check came from the first-time login), a locked check ends on the
 * verification-failed screen, as the one-time-code check's does, and leaving the check goes back to the sign-in.
 */
@Composable
fun ScreenContent(navController: NavController) {
    // The view model comes from Koin for the current owner, so the screen's state and the effects
    // below come from the same instance across recompositions.
    val viewModel = koinViewModel<VerificationViewModel>()
    QuestionsScreen(state = viewModel.viewState, onEvent = viewModel::setEvent)
    // Keyed on the view model, so collection starts once per instance and restarts only when the
    // instance changes. Each effect is handled as it arrives.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is NavContract.Effect.NavAction.RouteAction -> navController.navigate(effect.route)
                NavContract.Effect.NavAction.ExitAction -> navController.navigateAndPopUp()
                NavContract.Effect.NavAction.HomeAction -> navController.navigateToHome()
                NavContract.Effect.NavAction.ProfileAction -> navController.navigate(RouteNames.PROFILE)
                NavContract.Effect.NavAction.SettingsAction -> navController.onExitFlow()
            }
        }
    }
}
