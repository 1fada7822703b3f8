package com.mobile.app.ui.apiscreen.navigation

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

// The login host's (ApiScreen) helpers, written from their callers: each opens the screen its name
// gives; back and close pop the login screen, and the no-op effect (sent to clear the last one)
// navigates nowhere.
fun NavController.navigateBack() {
    popBackStack()
}

fun NavController.closeScreen() {
    // Opens the dashboard and removes login (inclusive = true), so back from the dashboard does
    // not return to login.
    navigate(RouteNames.DASHBOARD) {
        popUpTo(RouteNames.LOGIN) {
            inclusive = true
        }
    }
}

/**
 * Does nothing. The effect exists only to replace the last one.
 */
fun NavController.navigateOnNoOpEffect() = Unit

fun NavController.navigateOnFinish() {
    popBackStack()
}

fun NavController.navigateToRetry() {
    // Opens login over itself. popUpTo the same route with inclusive = true drops the old entry,
    // so the stack keeps a single login.
    navigate(RouteNames.LOGIN) {
        popUpTo(RouteNames.LOGIN) {
            inclusive = true
        }
    }
}

fun NavController.navigateToAbout() {
    navigate(RouteNames.ABOUT_US)
}

fun NavController.navigateToDetails() {
    navigate(RouteNames.CONTACT_INFORMATION)
}

fun NavController.navigateToHelp() {
    navigate(RouteNames.SUPPORT)
}

fun NavController.navigateToHistory() {
    navigate(RouteNames.APP_CHANGE_LOG)
}

fun NavController.navigateToProfile() {
    navigate(RouteNames.PROFILE)
}

fun NavController.navigateToSettings() {
    navigate(RouteNames.PROFILE_NOTIFICATIONS)
}

fun NavController.navigateToSupport() {
    navigate(RouteNames.CONTACT_US)
}

fun NavController.navigateToTerms() {
    navigate(RouteNames.MEMBER_AGREEMENT)
}

fun NavController.navigateToPrivacy() {
    navigate(RouteNames.PROFILE_AGREEMENT)
}
