package app.ui.bottomnav

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

// Navigation helpers of the bottom-tab graph (NavHostContent); each pushes one destination of it.

fun NavController.navigateToCardDetails() {
    navigate(RouteNames.MANAGE_CARD_DETAILS)
}

// Leaves the current screen (the activity filter) without applying it: pops up to it, inclusive.
fun NavController.navigateToPopUpInclusiveL() {
    currentDestination?.route?.let { popBackStack(it, inclusive = true) }
}

// The transaction details host's (app/ui/navigation/FeatureNavEffects.kt) camera-flow helpers; like
// TabNavigation.kt's, each opens the route named after it (AttachmentViewModel's KDoc says which
// screen each leads to).
fun NavController.navigateOnCameraOpened() = navigate("OnCameraOpened")
fun NavController.navigateOnPermissionGranted() = navigate("OnPermissionGranted")
fun NavController.navigateOnPermissionDenied() = navigate("OnPermissionDenied")
fun NavController.navigateOnPermissionDeniedPermanently() = navigate("OnPermissionDeniedPermanently")
fun NavController.navigateOnPermissionRationale() = navigate("OnPermissionRationale")
