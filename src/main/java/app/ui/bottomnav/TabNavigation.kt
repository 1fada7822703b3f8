/*
 * NavController extensions that route hosts call to move within the tab graph, in four styles.
 * Plain helpers push a route with no options. In-place helpers pass through navigateInPlace, which
 * pops the current entry before pushing. The filter and document viewer helpers pop an earlier
 * copy of their own route, so only one entry of that screen remains. navigateToTab pops to the
 * graph's start, saving and restoring state. Each route string must equal the one NavHostContent
 * registers for that screen.
 */
package app.ui.bottomnav

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.ui.bottomnav6.MAIN_ROUTE
import app.ui.bottomnav6.NavRoutes
import app.ui.bottomnav6.NavRoutes2

// The tab graph's navigation helpers that the route hosts call. The file that held them is not in
// the tree, and with it the hidden route each one opened; where a NavRoutes2 route names the screen
// a helper opens, the helper opens that route, and NavHostContent registers the screen under it; the
// others still open the route named after them, which nothing registers (README says which).
// Plain helpers push their route; PopUpInclusive ones take the current screen's place, except C
// (the expenses filter), which opens over the list.
// navigateToStartSingleTop and navigateToPlainX stand in app/ui/bottomnav6/AppNavGraph.kt, where
// their callers import them from. The investment hosts' done and home steps (PopUpInclusiveB) go back
// to the investments tab; the invest tab's advisor option (J) opens the investing intro, the
// portfolio's history (H) the fund's transaction history, and G the expense list in selection mode
// (the document details set the mode before it).
// The set-up's cash step (U), once it keeps the replenish threshold, opens the set-up's summary,
// which shows it.
// The trading area's helpers open the NavRoutes2 route of the screen they lead to, read from what
// the caller saves just before: the trade hub reads the trade-from-investments flag that the fund
// sheets' and the portfolio's trade reset (V, W) and the approved trades of a saved review (G); the
// amount screen the buy/sell maximum that the hub's invest-all and sell-all set (S), while the hub's
// third way (Plain) opens the fund trade screen; the review the trades that the amount and the fund
// trade screens hand on (AC); the line-up's fund list the line-up that the line-up screen's rows
// pick (I).

// The advisor enrolment, each step's continue opening the next: its overview (AQ, the provider
// choice's guided option), POB the build-portfolio section (no route names it), K the strategy
// basis, M the risk profile (AH, by age, the portfolio strategy), AfterRiskProfile the market
// outlook, AfterInvestmentsSelection the portfolio strategy, BA the manage-funds section, Q the
// service level, AG the finish-set-up section, B the cash replenish (AL too, the tab's replenish
// card), AW the government work question, T the review and finish.

fun NavController.navigateToPlain() = navigate(NavRoutes2.TRADE_INDIVIDUAL_FUNDS)
fun NavController.navigateToPlainB() = navigate(NavRoutes2.CASH_REPLENISH)
fun NavController.navigateToPlainC() = navigate("PlainC")
fun NavController.navigateToPlainD() = navigate("PlainD")
fun NavController.navigateToPlainE() = navigate(NavRoutes2.TRANSACTION_DETAILS)
fun NavController.navigateToPlainF() = navigate(NavRoutes2.EXPENSES_LINK_PAYMENT)
fun NavController.navigateToPlainG() = navigate(NavRoutes2.EXPENSES_SELECT)
fun NavController.navigateToPlainH() = navigate(NavRoutes2.FUND_TRANSACTION_HISTORY)
fun NavController.navigateToPlainI() = navigate(NavRoutes2.REVIEW_FUND_LINEUPS)
fun NavController.navigateToPlainJ() = navigate(NavRoutes2.INVESTMENT_ENROLLMENT_INTRO)
fun NavController.navigateToPlainK() = navigate(NavRoutes2.ADVISOR_SELECT_STRATEGY)
fun NavController.navigateToPlainM() = navigate(NavRoutes2.ADVISOR_SELECT_RISK_PROFILE)
fun NavController.navigateToPlainN() = navigate("PlainN")
fun NavController.navigateToPlainP() = navigate("PlainP")
fun NavController.navigateToPlainQ() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_SERVICE_LEVEL)
fun NavController.navigateToPlainS() = navigate(NavRoutes2.ENTER_TRADE_AMOUNT)
fun NavController.navigateToPlainT() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_REVIEW_AND_FINISH)
fun NavController.navigateToPlainU() = navigate(NavRoutes2.SETUP_SUMMARY)
/**
 * V and W are identical calls, and both land on the trade hub as a new entry.
 */
fun NavController.navigateToPlainV() = navigate(NavRoutes2.TRADE)
fun NavController.navigateToPlainW() = navigate(NavRoutes2.TRADE)
fun NavController.navigateToPlainZ() = navigate("PlainZ")
fun NavController.navigateToPlainAB() = navigate("PlainAB")
fun NavController.navigateToPlainAC() = navigate(NavRoutes2.REVIEW_TRADES)
fun NavController.navigateToPlainAD() = navigate("PlainAD")
fun NavController.navigateToPlainAE() = navigate("PlainAE")
fun NavController.navigateToPlainAF() = navigate(NavRoutes2.EXPENSES_PAY)
fun NavController.navigateToPlainAG() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_FINISH_SETUP)
fun NavController.navigateToPlainAH() = navigate(NavRoutes2.PORTFOLIO_STRATEGY)
fun NavController.navigateToPlainAJ() = navigate(NavRoutes2.GENERIC_ACTIVITY_DETAILS)
fun NavController.navigateToPlainAL() = navigate(NavRoutes2.CASH_REPLENISH)
fun NavController.navigateToPlainAM() = navigate(NavRoutes2.DOCUMENT_DETAILS_SCREEN)
fun NavController.navigateToPlainAN() = navigate(NavRoutes2.TRANSACTION_DETAILS)
fun NavController.navigateToPlainAO() = navigate("PlainAO")
fun NavController.navigateToPlainAP() = navigate("PlainAP")
fun NavController.navigateToPlainAQ() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_OVERVIEW)
fun NavController.navigateToPlainAR() = navigate("PlainAR")
fun NavController.navigateToPlainAS() = navigate("PlainAS")
fun NavController.navigateToPlainAT() = navigate(NavRoutes2.EXPENSES_DETAILS)
fun NavController.navigateToPlainAU() = navigate(NavRoutes2.DOCUMENT_VIEWER)
fun NavController.navigateToPlainAV() = navigate(NavRoutes2.EXPENSES_NEW_EXPENSE)
fun NavController.navigateToPlainAW() = navigate(NavRoutes2.ADVISOR_WORK_FOR_GOVERNMENT)
fun NavController.navigateToPlainAZ() = navigate(NavRoutes2.FILTER_RESULTS)
fun NavController.navigateToPlainBA() = navigate(NavRoutes2.ADVISOR_ENROLLMENT_INTRO_SERVICE_LEVEL)
fun NavController.navigateToPlainBB() = navigate("PlainBB")

/**
 * In-place helpers go through navigateInPlace: the calling screen is dropped and the target takes
 * its spot, with everything below staying.
 */
fun NavController.navigateToPopUpInclusiveB() = navigateInPlace(NavRoutes.INVESTMENTS)
// The expenses list's filter: the list stays below for the filter's back and apply; an earlier filter is replaced.
fun NavController.navigateToPopUpInclusiveC() = navigate(NavRoutes2.EXPENSES_FILTER) {
    popUpTo(NavRoutes2.EXPENSES_FILTER) { inclusive = true }
}
fun NavController.navigateToPopUpInclusiveD() = navigateInPlace("PopUpInclusiveD")
fun NavController.navigateToPopUpInclusiveG() = navigateInPlace(NavRoutes2.TRADE)
fun NavController.navigateToPopUpInclusiveI() = navigateInPlace("PopUpInclusiveI")
fun NavController.navigateToPopUpInclusiveJ() = navigateInPlace("PopUpInclusiveJ")
fun NavController.navigateToPopUpInclusiveM() = navigateInPlace("PopUpInclusiveM")
fun NavController.navigatePOB() = navigateInPlace("POB")
fun NavController.navigateToPopUpLast() = navigateInPlace(NavRoutes2.ATTACH_NEW_DOCUMENT)

// The document viewer's helpers (bottomnav2/BottomNavScreen): after a removal, the expense's details,
// the transaction's details or the payment review that opened it shows again.
fun NavController.navigateForCancel() = navigate(NavRoutes2.EXPENSES_DETAILS) {
    popUpTo(NavRoutes2.EXPENSES_DETAILS) { inclusive = true }
}
fun NavController.navigateForClose() = navigate(NavRoutes2.TRANSACTION_DETAILS) {
    popUpTo(NavRoutes2.TRANSACTION_DETAILS) { inclusive = true }
}
fun NavController.navigateForRetry() = navigate(NavRoutes2.EXPENSES_PAY) {
    popUpTo(NavRoutes2.EXPENSES_PAY) { inclusive = true }
}

private fun NavController.navigateInPlace(route: String) {
    // Without a current destination, the graph's start is used instead. findStartDestination
    // follows nested graphs down to a screen, so popUpTo always gets a screen id.
    val current = currentDestination?.id ?: graph.findStartDestination().id
    // popUpTo by id removes the topmost entry of that destination and everything above it; since
    // that entry is the current screen, exactly one entry goes. For example, [Home, Trade, Review]
    // calling navigateToPopUpInclusiveG gives [Home, Trade, Trade].
    navigate(route) { popUpTo(current) { inclusive = true } }
}

// The set-targets screen's helpers: its FAQ page opens the route named after it; the auto-rebalance
// section (named disclosures) opens the rebalance settings, which read the set-targets flag saved
// just before, and the rebalance confirmation (named total allocation) the review of the proposed
// trades it saved; closing it goes back.
fun NavController.navigateToFaq() = navigate("Faq")
fun NavController.navigateToDisclosures() = navigate(NavRoutes2.AUTO_REBALANCE)
fun NavController.navigateToTotalAllocation() = navigate(NavRoutes2.REVIEW_TRADES)
fun NavController.navigateAfterRiskProfile() = navigate(NavRoutes2.ADVISOR_MARKET_OUTLOOK)
fun NavController.navigateAfterInvestmentsSelection() = navigate(NavRoutes2.PORTFOLIO_STRATEGY)
/**
 * Returns popBackStack's Boolean, which is false when nothing could be popped.
 */
fun NavController.closeScreen() = popBackStack()

// The marketing prompt's host (ui/navigation/bottom) passes the controller to this one: Home, under the main route.
fun navigateToMain(controller: NavController) = controller.navigate(MAIN_ROUTE)

// A tab of the bar (its item's route): the tab graph's start stays below it, the tab left keeps its state for its
// next visit, and the tab already shown is not opened again.
fun NavController.navigateToTab(route: String) = navigate(route) {
    // There is no inclusive flag, so the start destination itself stays. For example, from [Home,
    // Expenses, Details] a tap on Activity gives [Home, Activity], and a later tap on Expenses
    // brings back the saved [Home, Expenses, Details].
    popUpTo(graph.findStartDestination().id) { saveState = true }
    launchSingleTop = true
    // restoreState reuses a saved stack only if one was saved for this route, so the first visit
    // to a tab pushes a fresh entry.
    restoreState = true
}
