/*
 * Builds the app's top-level Compose navigation graph and chooses where it starts. The caller's
 * token request, CIBA data and initial-login flag pick the start destination and feed the auth
 * route. The logged-in flag and the selected tab are state objects shared between the auth route
 * and the main tab host. Routes are registered under keys decoded at runtime and under RouteNames
 * constants. The same controller then goes to the session-timeout screen and the
 * server-maintenance observer.
 */
package app.ui.bottomnav6

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.telralio.LocateMemberRoute
import app.ui.apiscreen.HandleSettingsEffects
import app.ui.approve.MobileApproveRoute
import app.ui.confirmidentity.ConfirmIdentityRoute
import app.ui.credentials.BottomNavHost as CredentialsHost
import app.ui.nav.screens.ProfileRoute
import app.ui.navigation4.HandleNavigationEffects
import app.ui.nav.screens.SettingsRoute
import com.app.auth.login.result.model.state.CibaData
import app.mobile.client.data.api.auth.TokenRequest
import ixvora.n739h8.nZDmA2.ui.gKAV56.serverMaintenance.observeServerMaintenance
import ixvora.n739h8.nZDmA2.ui.sessiontimeout.SessionTimeoutScreen
import runtime.strings.StringDecoder

/**
 * Reads tokenRequest, ciba and showInitialLogin again on every recomposition. For example,
 * showInitialLogin true with a non-null ciba picks the other start key, not the initial login.
 * Most entries build a screen object and call it with the entry's AnimatedContentScope and
 * NavBackStackEntry. The settings, profile and RouteNames orphan entries are composed directly
 * with only the controller.
 */
@Composable
fun AppNavHost(
    tokenRequest: TokenRequest?,
    ciba: CibaData?,
    showInitialLogin: Boolean
) {
    // rememberNavController keeps the controller across recompositions and saves its back stack
    // with the saveable state, unlike the two plain remember flags below. Every route in the graph
    // receives this one instance, so a navigate from any screen pushes onto this graph's back
    // stack.
    val navController = rememberNavController()
    // Plain `remember`, unlike `isLoggedIn` and `selectedItem` below, so this and
    // `navigatedToSession` reset to their initial values after a configuration change or process
    // recreation.
    val pendingTokenRequest = remember { mutableStateOf<TokenRequest?>(null) }
    // Handed to the auth route as `hasPresentedBiometricPrompt`; once that route sets it to true,
    // line 605 stops forwarding `tokenRequest`.
    val navigatedToSession = remember { mutableStateOf(false) }
    // Saved with `rememberSaveable`, so the logged-in flag and the selected tab survive
    // recreation, while the two flags above do not.
    val isLoggedIn = rememberSaveable { mutableStateOf(false) }
    // Initial tab key, used only the first time; after that the saved value wins over this
    // default.
    val selectedItem = rememberSaveable { mutableStateOf(StringDecoder.decode("YoNos")) }
    // Recomputed on every recomposition: the pending request follows the latest `tokenRequest`
    // until `navigatedToSession` turns true, and from then on it stays null even if the caller
    // keeps passing the same request, so it is consumed at most once per composition lifetime.
    pendingTokenRequest.value = tokenRequest.takeUnless { navigatedToSession.value }
    // The initial login is the start only when neither a token request nor CIBA data is pending.
    val startDestination = if (showInitialLogin && ciba == null && tokenRequest == null) StringDecoder.decode("YoNoS") else StringDecoder.decode("YoNo2")
    // All four transitions are `None`, so every push and pop in this graph switches screens
    // instantly, with no animation.
    NavHost(
        navController = navController, 
        startDestination = startDestination, 
        route = StringDecoder.decode("YoNod"), 
        enterTransition = { EnterTransition.None }, 
        exitTransition = { ExitTransition.None }, 
        popEnterTransition = { EnterTransition.None }, 
        popExitTransition = { ExitTransition.None }, 
        builder = {
            composable(StringDecoder.decode("YoN66")) { AuthInitRoute(CIBA=ciba,navController=navController,isUserLoggedIn=isLoggedIn,tokenRequest=pendingTokenRequest,hasPresentedBiometricPrompt=navigatedToSession)(this, it) }
            composable(StringDecoder.decode("YoN6F")) { MainNavHostContent(navController=navController,isApiModifierButtonVisible=isLoggedIn,currentBottomRoute=selectedItem)(this, it) }
            composable(StringDecoder.decode("YoN65")) { ScreenRoute1()(this, it) }
            composable(StringDecoder.decode("YoN6N")) { NavScreenContent3(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6M")) { NavDestination4(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6m")) { NavRouteScreen5(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6V")) { HomeRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6i")) { SearchDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6u")) { NavDestinationContent8(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6B")) { NavRouteContent9(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6n")) { SettingsRoute(controller=navController) }
            composable(StringDecoder.decode("YoN6p")) { OnboardingRoute(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6P")) { ScreenRoute12(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6y")) { ScreenRoute13(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN68")) { ScreenRoute14(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6k")) { ScreenRoute15(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6Q")) { ScreenRoute16(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN67")) { ScreenRoute17(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6r")) { ScreenRoute18(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6W")) { ScreenRoute19(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6x")) { ScreenRoute20(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6O")) { ScreenRoute21(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6b")) { NavScreenContent22(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6U")) { NavScreenContent23(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6A")) { NavScreenContent24(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6L")) { NavScreenContent25(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6X")) { NavScreenContent26(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN61")) { NavScreenContent27(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN69")) { NavScreenContent28(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6f")) { NavScreenContent29(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6E")) { NavScreenContent30(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6w")) { NavScreenContent31(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6q")) { NavScreenContent32(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN63")) { NavDestination33(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6D")) { NavDestination34(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6I")) { NavDestination35(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6c")) { NavDestination36(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6T")) { NavDestination37(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6G")) { NavDestination38(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6C")) { NavDestination39(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6l")) { NavDestination40(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6H")) { NavDestination41(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6v")) { NavDestination42(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6R")) { NavDestination43(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6z")) { NavRouteScreen44(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6a")) { NavRouteScreen45(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN64")) { NavRouteScreen46(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6J")) { NavRouteScreen47(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6K")) { NavRouteScreen48(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6e")) { NavRouteScreen49(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6g")) { NavRouteScreen50(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6j")) { NavRouteScreen51(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6h")) { NavRouteScreen52(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6S")) { NavRouteScreen53(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN62")) { NavRouteScreen54(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6d")) { StringArgRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6s")) { ControllerRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoN6t")) { OptionalArgRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFZ")) { PrimaryRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF0")) { SecondaryRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFY")) { SettingsRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFo")) { ProfileRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF6")) { DetailRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFF")) { DialogRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF5")) { SearchRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFN")) { ListRouteScreen(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFM")) { OverviewDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFm")) { ProfileDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFV")) { SettingsDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFi")) { LoginDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFu")) { CheckoutDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFB")) { HistoryDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFn")) { FavoritesDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFp")) { NotificationsDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFP")) { HelpDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFy")) { WalletDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF8")) { OrdersDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFk")) { NavDestinationContent77(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFQ")) { NavDestinationContent78(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF7")) { NavDestinationContent79(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFr")) { NavDestinationContent80(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFW")) { NavDestinationContent81(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFx")) { NavDestinationContent82(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFO")) { NavDestinationContent83(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFb")) { NavDestinationContent84(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFU")) { NavDestinationContent85(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFA")) { NavDestinationContent86(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFL")) { NavDestinationContent87(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFX")) { NavRouteContent88(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF1")) { NavRouteContent89(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF9")) { NavRouteContent90(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFf")) { NavRouteContent91(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFE")) { NavRouteContent92(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFw")) { NavRouteContent93(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFq")) { NavRouteContent94(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNF3")) { NavRouteContent95(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFD")) { NavRouteContent96(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFI")) { NavRouteContent97(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFc")) { NavRouteContent98(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFT")) { NavHostDestination(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFG")) { ProfileRoute(controller=navController) }
            composable(StringDecoder.decode("YoNFC")) { HelpRoute(parentNavController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFl")) { LogoutRoute(parentNavController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFH")) { NotificationsRoute(parentNavController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFv")) { DashboardRoute(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFR")) { ReportsRoute(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFz")) { BillingRoute(navController=navController)(this, it) }
            composable(StringDecoder.decode("YoNFa")) { SupportRoute(navController=navController)(this, it) }
            // Orphan steps, under the RouteNames constants their callers navigate with: enrolment's locate and confirm,
            // the credentials and identity check they lead to, the push approval and its approved screen, the e-mail
            // preferences (also YoNFH) that the e-mail update's communication preferences row opens, and the card details
            // (also YoNFT) that the card-activity review's back opens.
            composable(RouteNames.LOCATE_MEMBER) { LocateMemberRoute(navController) }
            composable(RouteNames.CONFIRM_IDENTITY) { ConfirmIdentityRoute(navController) }
            composable(RouteNames.CREATE_CREDENTIALS) { CredentialsHost(navController) }
            composable(RouteNames.VERIFICATION) { HandleNavigationEffects(navController) }
            composable(RouteNames.APPROVE_PUSH_NOTIFICATION) { MobileApproveRoute(navController) }
            composable(RouteNames.PUSH_NOTIFICATION_APPROVED) { HandleSettingsEffects(navController) }
            composable(RouteNames.COMMUNICATION_PREFERENCES) { NotificationsRoute(parentNavController=navController)(this, it) }
            composable(RouteNames.MANAGE_CARD_DETAILS) { NavHostDestination(navController=navController)(this, it) }
            // Tab-graph wrappers that top-graph steps open by these constants too: the drawer's and the sign-in's profile,
            // the contributions' linked accounts, the beneficiary allocation's review.
            composable(RouteNames.PROFILE) { BottomNavProfileContent(navController)(this, it) }
            composable(RouteNames.LINKED_ACCOUNTS) { BottomNavMoreContent(navController)(this, it) }
            composable(RouteNames.BENEFICIARY_REVIEW_ALLOCATIONS) { BottomNavContent42(navController)(this, it) }
        }, 
    )
    // Both calls take the same controller that the `NavHost` above was built with, so any
    // navigation they trigger lands in this graph.
    SessionTimeoutScreen(navController=navController)
    // Composed after the NavHost and the timeout screen in the same pass. Any route it navigates
    // to must be one registered above, since this controller holds no other graph.
    observeServerMaintenance(controller=navController)
}
