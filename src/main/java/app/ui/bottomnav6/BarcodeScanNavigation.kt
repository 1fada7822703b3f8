package app.ui.bottomnav6

import androidx.navigation.NavController

// The barcode scanner's navigation, written from its host (app.ui.nav.screens.SettingsRoute and
// its SettingsEffectCollector).

/** Leaves the scanner for the screen before it. */
fun NavController.navigateBack() {
    // With nothing to pop, popBackStack returns false, the result is ignored, and the scanner
    // stays.
    popBackStack()
}

/** Scan (again) with the camera. */
fun NavController.navigateToRetry() {
    // Pushes a new camera entry on top without popping the current one.
    navigate(RouteNames.SCAN_BARCODE_CAMERA_VIEW)
}

/** The live scan's verified barcode: its lookup result (app.ui.nav.screens.ProfileRoute). */
fun NavController.navigateToLogin() {
    navigate(RouteNames.SCAN_BARCODE_RESPONSE)
}
