package app.ui.bottomnav6

import androidx.navigation.NavController

// The route helpers of AppNavGraph.kt in the plain-call form (controller as argument) that the passkey hosts of
// app/ui/navigation5 and the enrolment credentials host (app/ui/credentials/BottomNavKt) use.

fun navigateAndPopUpScreen18(controller: NavController) = controller.navigateAndPopUpScreen18()

/**
 * Each wrapper only forwards to the extension of the same name, so both call forms navigate
 * identically.
 */
fun navigateToScreen90(controller: NavController) = controller.navigateToScreen90()

fun navigateToScreen62(controller: NavController) = controller.navigateToScreen62()

fun navigateAndPopUpScreen14(controller: NavController) = controller.navigateAndPopUpScreen14()
