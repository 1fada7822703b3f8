package app.ui.bottomnav6

import androidx.navigation.NavController

/** The route helpers of AppNavGraph.kt under the object name that the bank-link and compliance hosts call. */
object AppNavGraph {
    /**
     * Each member forwards to the extension of the same name and adds no navigation options.
     */
    fun navigateAndPopUpScreen3(controller: NavController) = controller.navigateAndPopUpScreen3()

    fun navigateAndPopUpScreen9(controller: NavController) = controller.navigateAndPopUpScreen9()

    fun navigateToScreen48(controller: NavController) = controller.navigateToScreen48()
}
