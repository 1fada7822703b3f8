package com.core.app.ui.navigation.extensions

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

// The identity-check hosts' helpers (navigation4), written from their callers: closing a step goes
// back to the login screen in place of the flow, contact opens the verification-failed support
// screen, back pops one step.
fun NavController.navigateAndPopUpScreen() {
    navigate(RouteNames.LOGIN) {
        // Inclusive popUpTo removes the existing login entry and all above it, leaving one login
        // screen.
        popUpTo(RouteNames.LOGIN) {
            inclusive = true
        }
    }
}

fun NavController.navigateToContactScreen() {
    navigate(RouteNames.VERIFICATION_FAILED)
}

fun NavController.navigateBackScreen() {
    // Returns false and changes nothing when there is no entry to pop.
    popBackStack()
}
