package com.example.app.ui.navigation.graph

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

// The contributions overview's navigation, written from its host: back, setting up or editing the
// automatic contributions, and a one-time contribution.

fun NavController.navigateOnErrorBannerHidden() {
    // Only pops; it leaves no new screen behind.
    popBackStack()
}

fun NavController.navigateOnCancelConfirmed() {
    // Pushed on top, so the overview stays below it.
    navigate(RouteNames.AUTOMATIC_CONTRIBUTIONS)
}

fun NavController.navigateToOpenScreen() {
    navigate(RouteNames.ONE_TIME_CONTRIBUTION)
}
