package app.ui.navigation.bottomnav

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

// The MFA contact choice's helpers (navigation/contact/effect/HandleEffects), written from what
// the view model means by each effect: back leaves the step, a sent code opens the code entry
// (finishing replaces this step with it), a locked challenge shows the locked account.
fun NavController.navigateToMessageScreen() {
    // Pops only the top entry. With nothing else on the back stack, popBackStack returns false and
    // nothing changes.
    popBackStack()
}

fun NavController.navigateToPayments() {
    navigate(RouteNames.MFA_VERIFY_OTP)
}

fun NavController.navigateToBoardScreen() {
    navigate(RouteNames.ACCOUNT_LOCKED)
}

fun NavController.navigateAndPopUpMessageScreen() {
    navigate(RouteNames.MFA_VERIFY_OTP) {
        // Being inclusive, the MFA authentication entry is removed too, so going back from the
        // code entry skips this step.
        popUpTo(RouteNames.MFA_AUTHENTICATION) {
            inclusive = true
        }
    }
}
