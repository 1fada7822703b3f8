package app.ui.bottomnav

import androidx.navigation.NavController
import app.ui.bottomnav6.NavRoutes2
import app.ui.bottomnav6.RouteNames

// Navigation helpers; each pushes one destination. The card details are the top graph's (AppNavHost), the others the
// bottom-tab graph's (NavHostContent).

fun NavController.navigateToCardDetails() {
    navigate(RouteNames.MANAGE_CARD_DETAILS)
}

// Leaves the current screen (the activity filter) without applying it: pops up to it, inclusive.
fun NavController.navigateToPopUpInclusiveL() {
    currentDestination?.route?.let { popBackStack(it, inclusive = true) }
}

// The transaction details host's (ui/navigation/FeatureNavEffects.kt) camera-flow helpers
// (AttachmentViewModel's KDoc says which screen each leads to): the upload's details, the document
// picker, a linked expense's details and the document preview open the NavRoutes2 step of that name;
// the expense list to link the payment to opens the list in selection mode (EXPENSES_SELECT).
fun NavController.navigateOnCameraOpened() = navigate(NavRoutes2.DOCUMENTS_ENTER_DETAILS)
fun NavController.navigateOnPermissionGranted() = navigate(NavRoutes2.SELECT_DOCUMENTS)
fun NavController.navigateOnPermissionDenied() = navigate(NavRoutes2.EXPENSES_SELECT)
fun NavController.navigateOnPermissionDeniedPermanently() = navigate(NavRoutes2.EXPENSES_DETAILS)
fun NavController.navigateOnPermissionRationale() = navigate(NavRoutes2.DOCUMENT_VIEWER)
