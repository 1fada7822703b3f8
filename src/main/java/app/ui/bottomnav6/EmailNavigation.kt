package app.ui.bottomnav6

import androidx.navigation.NavController

// The e-mail update host's (app/ui/navigation8/NavigationScreen) helpers, written from their callers.
// Dismiss follows a saved change: the verification screen, which shows the address the link went to,
// takes the update screen's place. Back (sent by the screen's communication preferences row) opens the e-mail
// preferences over the update screen, which their back returns to.
fun NavController.navigateOnEmailDismiss() {
    navigate(RouteNames.EMAIL_SUCCESSFUL_VERIFICATION) {
        popUpTo(RouteNames.UPDATE_EMAIL_ADDRESS) {
            inclusive = true
        }
    }
}

fun NavController.navigateOnEmailBack() {
    navigate(RouteNames.COMMUNICATION_PREFERENCES)
}
