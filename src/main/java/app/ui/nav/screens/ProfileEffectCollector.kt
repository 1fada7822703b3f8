package app.ui.nav.screens

import androidx.navigation.NavController
import app.ui.disclaimer.composables.ProfileContract
import app.ui.bottomnav6.AppNavGraph

/**
 * The when must stay exhaustive; adding a Navigation effect without a branch here stops
 * compilation.
 */
internal fun ProfileEffectCollector(navController: NavController, effect: ProfileContract.Effect) {
  when (effect) {
    // Back here navigates and pops up rather than a plain back step.
    ProfileContract.Effect.Navigation.NavigateBackEffect -> AppNavGraph.navigateAndPopUp(navController)
    ProfileContract.Effect.Navigation.NavigateHomeEffect -> AppNavGraph.navigateToHome(navController)
    ProfileContract.Effect.Navigation.NavigateLoginEffect -> AppNavGraph.navigateToLogin(navController)
  }
}
