package app.ui.bottomnav6

import androidx.navigation.NavController

// The one-time-code identity check's helpers (navigation4/NavEffects), written from their callers:
// a locked check ends on the verification-failed support screen, a right code goes on to the
// verification questions (or closes when the check came from the first-time login), the other
// option opens the questions' introduction, and cancelling goes back to the login screen.
fun NavController.onExitFlow() {
    // Pushed without popping, so back from the failed screen returns to the check.
    navigate(RouteNames.VERIFICATION_FAILED)
}

/**
 * Pops one entry; if nothing can be popped, the current screen stays.
 */
fun NavController.onCloseScreen() {
    popBackStack()
}

fun NavController.onRetryVerification() {
    navigate(RouteNames.VERIFICATION_ANSWER_QUESTIONS)
}

fun NavController.onShowHelp() {
    navigate(RouteNames.VERIFICATION_QUESTIONS_INFO)
}

fun NavController.navigateAndPopUp() {
    navigate(RouteNames.LOGIN) {
        // Popping LOGIN inclusively and then opening it leaves one fresh login entry, dropping
        // every screen the check put above it.
        popUpTo(RouteNames.LOGIN) {
            inclusive = true
        }
    }
}

// The phone list step's helpers (navigation8/DetailNavigationScreen), written from their callers: a member
// blocked after failed codes goes from the chat-and-support card to the verification-failed support screen, and a
// number sent for verification (kept in the profile store) opens the phone's verification step.
fun NavController.navigateOnVerificationFailed() {
    // Pushed without popping, as onExitFlow is, so back returns to the phone list.
    navigate(RouteNames.VERIFICATION_FAILED)
}

fun NavController.navigateOnVerificationPending() {
    navigate(RouteNames.VERIFY_PHONE_NUMBER)
}
