package app.ui.bottomnav

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.ui.bottomnav6.NavRoutes2

// The tab graph's navigation helpers that the route hosts call. The file that held them is not in
// the tree, and with it the hidden route each one opened; each helper here opens the route named
// after it (NavHostContent registers a destination under that name once its screen is joined).
// Plain helpers push their route; PopUpInclusive ones take the current screen's place. The helpers
// that open the expenses, documents and account activity screens navigate to the NavRoutes2 constant
// that names the screen, under which NavHostContent registers it.
// navigateToStartSingleTop and navigateToPlainX stand in app/ui/bottomnav6/AppNavGraph.kt, where
// their callers import them from.

fun NavController.navigateToPlain() = navigate("Plain")
fun NavController.navigateToPlainB() = navigate("PlainB")
fun NavController.navigateToPlainC() = navigate("PlainC")
fun NavController.navigateToPlainD() = navigate("PlainD")
fun NavController.navigateToPlainE() = navigate(NavRoutes2.TRANSACTION_DETAILS)
fun NavController.navigateToPlainF() = navigate(NavRoutes2.EXPENSES_LINK_PAYMENT)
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
fun NavController.navigateToPlainAF() = navigate(NavRoutes2.EXPENSES_PAY)
fun NavController.navigateToPlainAG() = navigate("PlainAG")
fun NavController.navigateToPlainAH() = navigate("PlainAH")
fun NavController.navigateToPlainAJ() = navigate(NavRoutes2.GENERIC_ACTIVITY_DETAILS)
fun NavController.navigateToPlainAL() = navigate("PlainAL")
fun NavController.navigateToPlainAM() = navigate(NavRoutes2.DOCUMENT_DETAILS_SCREEN)
fun NavController.navigateToPlainAN() = navigate(NavRoutes2.TRANSACTION_DETAILS)
fun NavController.navigateToPlainAO() = navigate("PlainAO")
fun NavController.navigateToPlainAP() = navigate("PlainAP")
fun NavController.navigateToPlainAQ() = navigate("PlainAQ")
fun NavController.navigateToPlainAR() = navigate("PlainAR")
fun NavController.navigateToPlainAS() = navigate("PlainAS")
fun NavController.navigateToPlainAT() = navigate(NavRoutes2.EXPENSES_DETAILS)
fun NavController.navigateToPlainAU() = navigate(NavRoutes2.DOCUMENT_VIEWER)
fun NavController.navigateToPlainAV() = navigate(NavRoutes2.EXPENSES_NEW_EXPENSE)
fun NavController.navigateToPlainAW() = navigate("PlainAW")
fun NavController.navigateToPlainAZ() = navigate(NavRoutes2.FILTER_RESULTS)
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
fun NavController.navigateToPopUpLast() = navigateInPlace(NavRoutes2.ATTACH_NEW_DOCUMENT)

// The document viewer's helpers (bottomnav2/BottomNavScreen): after a removal, the expense's details,
// the transaction's details or the payment review that opened it shows again.
fun NavController.navigateForCancel() = navigate(NavRoutes2.EXPENSES_DETAILS)
fun NavController.navigateForClose() = navigate(NavRoutes2.TRANSACTION_DETAILS)
fun NavController.navigateForRetry() = navigate(NavRoutes2.EXPENSES_PAY)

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

// The marketing prompt's host (ui/navigation/bottom) passes the controller to this one.
fun navigateToMain(controller: NavController) = controller.navigate("Main")
