package app.ui.bottomnav2

import androidx.navigation.NavController
import app.ui.bottomnav6.AppNavHost
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsAction
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsAction.Navigation
import core.util.ObjectEquality

/**
 * Maps each navigation effect of the details screen onto the given controller.
 */
internal class BottomNavEffectHandler(private val bottomNavController: NavController) {
    suspend fun handle(effect: DocumentDetailsAction) {
        // Dismiss only pops the back stack; every other handled effect navigates forward.
        if (ObjectEquality.areEqual(effect, Navigation.Dismiss)) {
            this.bottomNavController.popBackStack()
        } else if (ObjectEquality.areEqual(effect, Navigation.Refresh)) {
            AppNavHost.navigateToPopUpInclusiveJ(this.bottomNavController)
        } else if (ObjectEquality.areEqual(effect, Navigation.Delete)) {
            AppNavHost.navigateToPlainF(this.bottomNavController)
        } else if (ObjectEquality.areEqual(effect, Navigation.Retry)) {
            AppNavHost.navigateToPlainAU(this.bottomNavController)
        } else if (effect is Navigation.Share) {
            AppNavHost.navigateToPlainE(this.bottomNavController)
        } else if (ObjectEquality.areEqual(effect, Navigation.Save)) {
            AppNavHost.navigateToPlainAT(this.bottomNavController)
        } else if (!ObjectEquality.areEqual(effect, Navigation.Close)) {
            throw NoWhenBranchMatchedException()
        } else {
            AppNavHost.navigateToPlainG(this.bottomNavController)
        }
    }
}
