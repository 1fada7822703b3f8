package com.example.app.ui.navigation.routes

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

/** From the beneficiary designation step to the trust form. */
fun navigateToScreen(navController: NavController) {
    // Pushed on top, so back returns to the designation step.
    navController.navigate(RouteNames.ADD_EDIT_TRUST)
}
