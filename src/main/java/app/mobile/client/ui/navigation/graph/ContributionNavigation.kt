package app.mobile.client.ui.navigation.graph

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

// The automatic-contribution and history hosts' navigation, written from their callers: each opens
// the screen that reads what the view model saved just before the effect.

fun navigateFromHistory(navController: NavController) {
    navController.navigate(RouteNames.CONTRIBUTION_DETAILS)
}

fun navigateBackFromContributions(navController: NavController) {
    navController.navigate(RouteNames.LINKED_ACCOUNTS)
}

fun navigateToFailure(navController: NavController) {
    // Popping CONTRIBUTIONS inclusive before pushing it again leaves a single contributions entry,
    // with every screen above it dropped.
    navController.navigate(RouteNames.CONTRIBUTIONS) {
        popUpTo(RouteNames.CONTRIBUTIONS) {
            inclusive = true
        }
    }
}

fun navigateToSuccess(navController: NavController) {
    navController.navigate(RouteNames.REVIEW_AUTOMATIC_CONTRIBUTIONS)
}
