/*
 * Translates document-details navigation actions into calls on a bottom navigation NavController.
 * Its one method compares each incoming action against the known Navigation values and then either
 * pops the back stack or calls one of the navigateTo extensions imported from the bottomnav
 * package.
 */
package app.ui.bottomnav2

import androidx.navigation.NavController
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsAction
import ui.documentdetails.DocumentDetailsContract.DocumentDetailsAction.Navigation
import core.util.ObjectEquality
import app.ui.bottomnav.navigateToPlainAT
import app.ui.bottomnav.navigateToPlainAU
import app.ui.bottomnav.navigateToPlainE
import app.ui.bottomnav.navigateToPlainF
import app.ui.bottomnav.navigateToPlainG
import app.ui.bottomnav.navigateToPopUpInclusiveJ

internal class BottomNavEffectHandler(private val bottomNavController: NavController) {
    suspend fun handle(effect: DocumentDetailsAction) {
        // Most actions are matched by equality with a single value. Share is matched by type
        // further down, so any Share instance leads to the same call, whatever it carries.
        if (ObjectEquality.areEqual(effect, Navigation.Dismiss)) {
            this.bottomNavController.popBackStack()
        } else if (ObjectEquality.areEqual(effect, Navigation.Refresh)) {
            this.bottomNavController.navigateToPopUpInclusiveJ()
        } else if (ObjectEquality.areEqual(effect, Navigation.Delete)) {
            this.bottomNavController.navigateToPlainF()
        } else if (ObjectEquality.areEqual(effect, Navigation.Retry)) {
            this.bottomNavController.navigateToPlainAU()
        } else if (effect is Navigation.Share) {
            this.bottomNavController.navigateToPlainE()
        } else if (ObjectEquality.areEqual(effect, Navigation.Save)) {
            this.bottomNavController.navigateToPlainAT()
        } else if (!ObjectEquality.areEqual(effect, Navigation.Close)) {
            throw NoWhenBranchMatchedException()
        } else {
            this.bottomNavController.navigateToPlainG()
        }
    }
}
