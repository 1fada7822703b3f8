package com.example.app.ui.navigation.graph

import androidx.navigation.NavController
import app.ui.bottomnav6.RouteNames

// The manual barcode entry's navigation, written from its host (app.ui.nav.screens.MainScreen).

/** Back to the barcode scanner, leaving the entry form off the back stack. */
fun NavController.navigateAndPopUp() {
    // Every entry from the existing scanner up is popped before a new scanner is pushed, so only
    // one scanner stays on the stack.
    navigate(RouteNames.SCAN_BARCODE) {
        popUpTo(RouteNames.SCAN_BARCODE) { inclusive = true }
    }
}

/** The eligibility result of the submitted barcode. */
fun NavController.navigateNext() {
    // Pushed on top, so back returns to the entry form.
    navigate(RouteNames.SCAN_BARCODE_RESPONSE)
}
