package app.ui.bottomnav6

import androidx.navigation.NavController

/**
 * The live barcode scan's step to the sign-in route, written from its host
 * (app.ui.nav.screens.ProfileEffectCollector), which takes it on the view model's login effect.
 */
fun NavController.navigateToLogin() {
    navigate(RouteNames.LOGIN)
}
