package com.finance.app.ui.navigation.graph

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

/** Route helpers of the beneficiary allocation step: a person or a trust is added next, and review follows. */
fun navigateToPreviousStep(navController: NavController) {
    // Each helper pushes its route onto the back stack, and none of them pops the allocation step.
    navController.navigate(RouteNames.ADD_EDIT_BENEFICIARY)
}

fun navigateToNextStep(navController: NavController) {
    navController.navigate(RouteNames.ADD_EDIT_TRUST)
}

fun navigateOnCancel(navController: NavController) {
    navController.navigate(RouteNames.BENEFICIARY_REVIEW_ALLOCATIONS)
}
