package app.ui.bottomnav6

import androidx.navigation.NavController

// The sign-in journey's phone-choice host (app/ui/navigation5/NavigationEffect) helper, written from
// its caller: the journey asked for a new phone number, so the passkey phone-update step opens.
fun NavController.navigateToContinueScreen() {
    // All three helpers open the same step without popping, so each call adds another phone-update
    // entry above the caller's screen.
    navigate(RouteNames.PASSKEY_UPDATE_PHONE)
}

// The phone finder host's (app/ui/navigation5/NavigationHostKt2) helper, written from its caller: the journey's
// update-phone step follows the code request, so the same passkey phone-update step opens.
fun NavController.navigateToOtpSentScreen() {
    navigate(RouteNames.PASSKEY_UPDATE_PHONE)
}

// The selfie identity check's host (app/ui/navigation5/NavEffects) helper, written from its caller: the view model
// sends its Cancel effect for the journey's update-phone step, so the passkey phone-update step opens.
fun NavController.navigateToCancel() {
    navigate(RouteNames.PASSKEY_UPDATE_PHONE)
}
