package app.ui.bottomnav

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.ui.bottomnav6.MAIN_ROUTE

// The tab graph's navigation helpers that the route hosts call. The file that held them is not in
// the tree, and with it the hidden route each one opened; each helper here opens the route named
// after it (NavHostContent registers a destination under that name once its screen is joined).
// Plain helpers push their route; PopUpInclusive ones take the current screen's place.
// navigateToStartSingleTop and navigateToPlainX stand in app/ui/bottomnav6/AppNavGraph.kt, where
// their callers import them from.

fun NavController.navigateToPlain() = navigate("Plain")
fun NavController.navigateToPlainB() = navigate("PlainB")
fun NavController.navigateToPlainC() = navigate("PlainC")
fun NavController.navigateToPlainD() = navigate("PlainD")
fun NavController.navigateToPlainE() = navigate("PlainE")
fun NavController.navigateToPlainF() = navigate("PlainF")
fun NavController.navigateToPlainG() = navigate("PlainG")
fun NavController.navigateToPlainH() = navigate("PlainH")
fun NavController.navigateToPlainI() = navigate("PlainI")
fun NavController.navigateToPlainJ() = navigate("PlainJ")
fun NavController.navigateToPlainK() = navigate("PlainK")
fun NavController.navigateToPlainM() = navigate("PlainM")
fun NavController.navigateToPlainN() = navigate("PlainN")
fun NavController.navigateToPlainP() = navigate("PlainP")
fun NavController.navigateToPlainQ() = navigate("PlainQ")
fun NavController.navigateToPlainS() = navigate("PlainS")
fun NavController.navigateToPlainT() = navigate("PlainT")
fun NavController.navigateToPlainU() = navigate("PlainU")
fun NavController.navigateToPlainV() = navigate("PlainV")
fun NavController.navigateToPlainW() = navigate("PlainW")
fun NavController.navigateToPlainZ() = navigate("PlainZ")
fun NavController.navigateToPlainAB() = navigate("PlainAB")
fun NavController.navigateToPlainAC() = navigate("PlainAC")
fun NavController.navigateToPlainAD() = navigate("PlainAD")
fun NavController.navigateToPlainAE() = navigate("PlainAE")
fun NavController.navigateToPlainAF() = navigate("PlainAF")
fun NavController.navigateToPlainAG() = navigate("PlainAG")
fun NavController.navigateToPlainAH() = navigate("PlainAH")
fun NavController.navigateToPlainAJ() = navigate("PlainAJ")
fun NavController.navigateToPlainAL() = navigate("PlainAL")
fun NavController.navigateToPlainAM() = navigate("PlainAM")
fun NavController.navigateToPlainAN() = navigate("PlainAN")
fun NavController.navigateToPlainAO() = navigate("PlainAO")
fun NavController.navigateToPlainAP() = navigate("PlainAP")
fun NavController.navigateToPlainAQ() = navigate("PlainAQ")
fun NavController.navigateToPlainAR() = navigate("PlainAR")
fun NavController.navigateToPlainAS() = navigate("PlainAS")
fun NavController.navigateToPlainAT() = navigate("PlainAT")
fun NavController.navigateToPlainAU() = navigate("PlainAU")
fun NavController.navigateToPlainAV() = navigate("PlainAV")
fun NavController.navigateToPlainAW() = navigate("PlainAW")
fun NavController.navigateToPlainAZ() = navigate("PlainAZ")
fun NavController.navigateToPlainBA() = navigate("PlainBA")
fun NavController.navigateToPlainBB() = navigate("PlainBB")

fun NavController.navigateToPopUpInclusiveB() = navigateInPlace("PopUpInclusiveB")
fun NavController.navigateToPopUpInclusiveC() = navigateInPlace("PopUpInclusiveC")
fun NavController.navigateToPopUpInclusiveD() = navigateInPlace("PopUpInclusiveD")
fun NavController.navigateToPopUpInclusiveG() = navigateInPlace("PopUpInclusiveG")
fun NavController.navigateToPopUpInclusiveI() = navigateInPlace("PopUpInclusiveI")
fun NavController.navigateToPopUpInclusiveJ() = navigateInPlace("PopUpInclusiveJ")
fun NavController.navigateToPopUpInclusiveM() = navigateInPlace("PopUpInclusiveM")
fun NavController.navigatePOB() = navigateInPlace("POB")
fun NavController.navigateToPopUpLast() = navigateInPlace("PopUpLast")

// The document viewer's and picker's helpers (bottomnav2 hosts), under the same rule.
fun NavController.navigateForCancel() = navigate("ForCancel")
fun NavController.navigateForClose() = navigate("ForClose")
fun NavController.navigateForRetry() = navigate("ForRetry")

private fun NavController.navigateInPlace(route: String) {
    val current = currentDestination?.id ?: graph.findStartDestination().id
    navigate(route) { popUpTo(current) { inclusive = true } }
}

// The set-targets screen's helpers: its FAQ, disclosures and total-allocation pages open the route
// named after each; closing it goes back.
fun NavController.navigateToFaq() = navigate("Faq")
fun NavController.navigateToDisclosures() = navigate("Disclosures")
fun NavController.navigateToTotalAllocation() = navigate("TotalAllocation")
fun NavController.navigateAfterRiskProfile() = navigate("AfterRiskProfile")
fun NavController.navigateAfterInvestmentsSelection() = navigate("AfterInvestmentsSelection")
fun NavController.closeScreen() = popBackStack()

// The marketing prompt's host (ui/navigation/bottom) passes the controller to this one: Home, under the main route.
fun navigateToMain(controller: NavController) = controller.navigate(MAIN_ROUTE)

// A tab of the bar (its item's route): the tab graph's start stays below it, the tab left keeps its state for its
// next visit, and the tab already shown is not opened again.
fun NavController.navigateToTab(route: String) = navigate(route) {
    popUpTo(graph.findStartDestination().id) { saveState = true }
    launchSingleTop = true
    restoreState = true
}
