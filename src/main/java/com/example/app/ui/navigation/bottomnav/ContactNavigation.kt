package com.example.app.ui.navigation.bottomnav

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.ui.bottomnav6.MAIN_ROUTE
import app.ui.bottomnav6.RouteNames

// The sign-in journey's confirm-contact host (app/ui/navigation5/NavEvents) route helpers, written
// from their caller in the form of the sibling helpers of app/ui/bottomnav6/AppNavGraph.kt.

/** The journey ended: the main screen with its bottom navigation as the only entry. */
fun NavController.navigateAndPopUpToBottomNavigation() {
    // The start destination is resolved through nested graphs, so popping inclusive to it clears
    // the whole back stack. Back from the main screen then leaves the app instead of returning to
    // sign-in.
    val start = graph.findStartDestination()
    navigate(MAIN_ROUTE) {
        popUpTo(start.id) { inclusive = true }
    }
}

/** The sign-in finished: the identity check (the journey's KYC step) as the only entry. */
fun NavController.navigateAndPopUpToKycDestination() {
    val start = graph.findStartDestination()
    navigate(RouteNames.VERIFICATION) {
        popUpTo(start.id) { inclusive = true }
    }
}

/** Leaves the step for the screen before it. */
fun NavController.navigateBack() {
    popBackStack()
}

/** Back over the step and the two journey screens before it (the phone chosen). */
fun NavController.navigateBack3() {
    // Each call removes one entry, so the count must match the screens pushed on the phone path.
    repeat(3) { popBackStack() }
}

/** Back over the step and the four journey screens before it (the e-mail chosen). */
fun NavController.navigateBack5() {
    repeat(5) { popBackStack() }
}

/** The passkey registration failed: the selfie identity check takes its place. */
fun NavController.navigateToTakePicture() {
    // Pushed on top of the stack; the failed step stays below it.
    navigate(RouteNames.INTRO_SELFIE_IDV)
}
