package app.ui.bottomnav

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.ui.bottomnav6.NavRoutes2

// The tab graph's navigation helpers that the route hosts call. The file that held them is not in
// the tree, and with it the hidden route each one opened; each helper here opens the route named
// after it (NavHostContent registers a destination under that name once its screen is joined).
// Plain helpers push their route; PopUpInclusive ones take the current screen's place.
// navigateToStartSingleTop and navigateToPlainX stand in app/ui/bottomnav6/AppNavGraph.kt, where
// their callers import them from.
// Where a NavRoutes2 route names the screen a helper opens, the helper opens that route. The
// advisor enrolment, each step's continue opening the next: its overview (AQ, the provider
// choice's guided option), POB the build-portfolio section (no route names it), K the strategy
// basis, M the risk profile (AH, by age, the portfolio strategy), AfterRiskProfile the market
// outlook, AfterInvestmentsSelection the portfolio strategy, BA the manage-funds section, Q the
// service level, AG the finish-set-up section, B the cash replenish (AL too, the tab's replenish
// card), AW the government work question, T the review and finish.

fun NavController.navigateToPlain() = navigate("Plain")
fun NavController.navigateToPlainB() = navigate(NavRoutes2.CASH_REPLENISH)
fun NavController.navigateToPlainC() = navigate("PlainC")
fun NavController.navigateToPlainD() = navigate("PlainD")
fun NavController.navigateToPlainE() = navigate("PlainE")
fun NavController.navigateToPlainF() = navigate("PlainF")
fun NavController.navigateToPlainG() = navigate("PlainG")
fun NavController.navigateToPlainH() = navigate("PlainH")
fun NavController.navigateToPlainI() = navigate("PlainI")
fun NavController.navigateToPlainJ() = navigate("PlainJ")
fun NavController.navigateToPlainK() = navigate(NavRoutes2.ADVISOR_SELECT_STRATEGY)
fun NavController.navigateToPlainM() = navigate(NavRoutes2.ADVISOR_SELECT_RISK_PROFILE)
fun NavController.navigateToPlainN() = navigate("PlainN")
fun NavController.navigateToPlainP() = navigate("PlainP")
fun NavController.navigateToPlainQ() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_SERVICE_LEVEL)
fun NavController.navigateToPlainS() = navigate("PlainS")
fun NavController.navigateToPlainT() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_REVIEW_AND_FINISH)
fun NavController.navigateToPlainU() = navigate("PlainU")
fun NavController.navigateToPlainV() = navigate("PlainV")
fun NavController.navigateToPlainW() = navigate("PlainW")
fun NavController.navigateToPlainZ() = navigate("PlainZ")
fun NavController.navigateToPlainAB() = navigate("PlainAB")
fun NavController.navigateToPlainAC() = navigate("PlainAC")
fun NavController.navigateToPlainAD() = navigate("PlainAD")
fun NavController.navigateToPlainAE() = navigate("PlainAE")
fun NavController.navigateToPlainAF() = navigate("PlainAF")
fun NavController.navigateToPlainAG() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_FINISH_SETUP)
fun NavController.navigateToPlainAH() = navigate(NavRoutes2.PORTFOLIO_STRATEGY)
fun NavController.navigateToPlainAJ() = navigate("PlainAJ")
fun NavController.navigateToPlainAL() = navigate(NavRoutes2.CASH_REPLENISH)
fun NavController.navigateToPlainAM() = navigate("PlainAM")
fun NavController.navigateToPlainAN() = navigate("PlainAN")
fun NavController.navigateToPlainAO() = navigate("PlainAO")
fun NavController.navigateToPlainAP() = navigate("PlainAP")
fun NavController.navigateToPlainAQ() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_OVERVIEW)
fun NavController.navigateToPlainAR() = navigate("PlainAR")
fun NavController.navigateToPlainAS() = navigate("PlainAS")
fun NavController.navigateToPlainAT() = navigate("PlainAT")
fun NavController.navigateToPlainAU() = navigate("PlainAU")
fun NavController.navigateToPlainAV() = navigate("PlainAV")
fun NavController.navigateToPlainAW() = navigate(NavRoutes2.ADVISOR_WORK_FOR_GOVERNMENT)
fun NavController.navigateToPlainAZ() = navigate("PlainAZ")
fun NavController.navigateToPlainBA() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_INTRO_SERVICE_LEVEL)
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

// The set-targets screen's helpers: its FAQ and total-allocation pages open the route named after
// each, its disclosures the brokerage disclosures; closing it goes back.
fun NavController.navigateToFaq() = navigate("Faq")
fun NavController.navigateToDisclosures() = navigate(NavRoutes2.BROKERAGE_DISCLOSURES)
fun NavController.navigateToTotalAllocation() = navigate("TotalAllocation")
fun NavController.navigateAfterRiskProfile() = navigate(NavRoutes2.ADVISOR_MARKET_OUTLOOK)
fun NavController.navigateAfterInvestmentsSelection() = navigate(NavRoutes2.PORTFOLIO_STRATEGY)
fun NavController.closeScreen() = popBackStack()

// The marketing prompt's host (ui/navigation/bottom) passes the controller to this one.
fun navigateToMain(controller: NavController) = controller.navigate("Main")
