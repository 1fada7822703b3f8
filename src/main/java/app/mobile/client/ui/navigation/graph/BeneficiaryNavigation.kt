package app.mobile.client.ui.navigation.graph

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

/** Route helpers of the beneficiary list and the trust form. */
fun NavController.navigateToBackDestination() {
    popBackStack()
}

/** Back to the beneficiary list, leaving the form's entries off the back stack. */
fun NavController.navigateAndPopUp() {
    navigate(RouteNames.PROFILE_BENEFICIARIES) {
        // The inclusive pop removes the old list and the form above it, so one list entry remains
        // and back does not reopen the form.
        popUpTo(RouteNames.PROFILE_BENEFICIARIES) { inclusive = true }
    }
}

/** The form of a person beneficiary. */
fun NavController.navigateToSettings() {
    navigate(RouteNames.ADD_EDIT_BENEFICIARY)
}

/** The form of a trust or estate. */
fun NavController.navigateToReview() {
    navigate(RouteNames.ADD_EDIT_TRUST)
}
