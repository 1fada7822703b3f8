/*
 * Maps one profile effect to one navigation call on the supplied controller and keeps no state, so
 * it can run once for each emitted effect.
 */
package app.ui.nav.screens

import androidx.navigation.NavController
import app.ui.disclaimer.composables.ProfileContract
import app.ui.bottomnav6.navigateAndPopUp
import app.ui.bottomnav6.navigateToHome
import app.ui.bottomnav6.navigateToLogin

internal fun ProfileEffectCollector(navController: NavController, effect: ProfileContract.ProfileEffect) {
  when (effect) {
    // Going back pops through navigateAndPopUp rather than a plain back call.
    ProfileContract.ProfileEffect.ProfileEffectType.NavigateBackEffect -> navController.navigateAndPopUp()
    ProfileContract.ProfileEffect.ProfileEffectType.NavigateHomeEffect -> navController.navigateToHome()
    ProfileContract.ProfileEffect.ProfileEffectType.NavigateLoginEffect -> navController.navigateToLogin()
  }
}
