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

import com.google.gson.Gson

import com.app.auth.login.result.model.state.CibaData
import app.mobile.client.data.api.auth.TokenRequest
import ixvora.n739h8.nZDmA2.ui.gKAV56.serverMaintenance.observeServerMaintenance
import ixvora.n739h8.nZDmA2.ui.sessiontimeout.SessionTimeoutScreen

import runtime.strings.StringDecoder

@JvmField
val MAIN_ROUTE: String = StringDecoder.decode("YoNoj")

fun NavController.navigateToScreen1() {
    // Each helper pushes one fixed route on top of the current back stack, so repeated calls push
    // duplicate entries.
    navigate(StringDecoder.decode("YoNVX"))
}

fun NavController.navigateToScreen2() {
    navigate(StringDecoder.decode("YoNM9"))
}

fun NavController.navigateToScreen3() {
    navigate(StringDecoder.decode("YoNM2"))
}

fun NavController.navigateToScreen4() {
    navigate(StringDecoder.decode("YoNmh"))
}

fun NavController.navigateToScreen5() {
    navigate(StringDecoder.decode("YoNMv"))
}

fun NavController.navigateToScreen6() {
    navigate(StringDecoder.decode("YoNVq"))
}

/**
 * With `inclusive = true`, the `popUpTo` destination is removed along with everything above it, so
 * Back from the new screen does not return to it. If that destination is not on the back stack,
 * nothing is popped and only the navigation happens.
 */
fun NavController.navigateAndPopUpScreen1() {
    navigate(StringDecoder.decode("YoN5m")) {
        popUpTo(StringDecoder.decode("YoN5i")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen7() {
    navigate(StringDecoder.decode("YoNVr"))
}

fun NavController.navigateToScreen8() {
    navigate(StringDecoder.decode("YoNNG"))
}

fun NavController.navigateToScreen9() {
    navigate(StringDecoder.decode("YoNNz"))
}

fun NavController.navigateAndPopUpScreen2() {
    navigate(StringDecoder.decode("YoNNr")) {
        popUpTo(StringDecoder.decode("YoNNx")) {
            inclusive = true
        }
    }
}

fun NavController.navigateWithArgs(args: MemberFlow) {
    // The `MemberFlow` is turned into JSON text and passed on as a route fragment. A new `Gson` is
    // built on each call, and `toString()` on the resulting `String` returns the same text.
    val json = Gson().toJson(args).toString()
    this.navigateToFlow(flow = json)
}

fun NavController.navigateToScreen10() {
    navigate(StringDecoder.decode("YoNMq"))
}

fun NavController.navigateToScreen11() {
    navigate(StringDecoder.decode("YoNNq"))
}

fun NavController.navigateToScreen12() {
    navigate(StringDecoder.decode("YoNVx"))
}

fun NavController.navigateToScreen13() {
    navigate(StringDecoder.decode("YoNmN"))
}

fun NavController.navigateToScreen14() {
    navigate(StringDecoder.decode("YoNMK"))
}

fun NavController.navigateToScreen15() {
    navigate(StringDecoder.decode("YoNNc"))
}

fun NavController.navigateToScreen16() {
    navigate(StringDecoder.decode("YoNVV"))
}

fun NavController.navigateToScreen17() {
    navigate(StringDecoder.decode("YoNMQ"))
}

/**
 * The current entry is popped before navigating, so the new destination replaces it instead of
 * stacking on top. If the back stack has nothing to pop, `popBackStack()` returns false and the
 * navigation still runs.
 */
fun NavController.navigateAfterPopBack() {
    popBackStack()
    navigate(StringDecoder.decode("YoNmg"))
}

fun NavController.navigateToScreen18() {
    navigate(StringDecoder.decode("YoNMz"))
}

fun NavController.navigateToScreen19() {
    navigate(StringDecoder.decode("YoNm2"))
}

fun NavController.navigateToScreen20() {
    navigate(StringDecoder.decode("YoNMb"))
}

fun NavController.navigateToScreen50() {
    navigate(StringDecoder.decode("YoNmc"))
}

fun NavController.navigateToScreen22() {
    navigate(StringDecoder.decode("YoNMX"))
}

fun NavController.navigateToScreen23() {
    navigate(StringDecoder.decode("YoNVZ"))
}

fun NavController.navigateToScreen24() {
    navigate(StringDecoder.decode("YoNVA"))
}

fun NavController.navigateToScreen25() {
    navigate(StringDecoder.decode("YoNmx"))
}

fun NavController.navigateToScreen26() {
    navigate(StringDecoder.decode("YoNMu"))
}

fun NavController.navigateToScreen27() {
    navigate(StringDecoder.decode("YoNmD"))
}

fun NavController.navigateToScreen28() {
    navigate(StringDecoder.decode("YoNMc"))
}

fun NavController.navigateToScreen29() {
    navigate(StringDecoder.decode("YoNmX"))
}

fun NavController.navigateToScreen30() {
    navigate(StringDecoder.decode("YoNMZ"))
}

fun NavController.navigateToScreen31() {
    navigate(StringDecoder.decode("YoNVG"))
}

fun NavController.navigateToScreen32() {
    navigate(StringDecoder.decode("YoNm4"))
}

/**
 * Same pattern as the other `navigateAndPopUp` helpers: navigate to the first route, then clear
 * the back stack up to and including the second.
 */
fun NavController.navigateAndPopUpScreen3() {
    navigate(StringDecoder.decode("YoN5L")) {
        popUpTo(StringDecoder.decode("YoN51")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen33() {
    navigate(StringDecoder.decode("YoNMr"))
}

fun NavController.navigateToScreen34() {
    navigate(StringDecoder.decode("YoNM4"))
}

fun NavController.navigateToScreen35() {
    navigate(StringDecoder.decode("YoNmP"))
}

fun NavController.navigateToScreen36() {
    navigate(StringDecoder.decode("YoNm8"))
}

fun NavController.navigateToScreen37() {
    navigate(StringDecoder.decode("YoNMM"))
}

// Fills the serialized flow into the route's placeholder.
private fun NavController.navigateToFlow(flow: String) {
    // `replace` swaps every occurrence of the placeholder for the JSON. If the placeholder does
    // not occur, the route template is used unchanged.
    navigate(StringDecoder.decode("YoNVH").replace(oldValue = StringDecoder.decode("YoNVv"), newValue = flow))
}

fun NavController.navigateToScreen38() {
    navigate(StringDecoder.decode("YoNMA"))
}

fun NavController.navigateToScreen39() {
    navigate(StringDecoder.decode("YoNVD"))
}

fun NavController.navigateToScreen40() {
    navigate(StringDecoder.decode("YoNVu"))
}

fun NavController.navigateToScreen41() {
    navigate(StringDecoder.decode("YoNNg"))
}

fun NavController.navigateToScreen42() {
    navigate(StringDecoder.decode("YoNmA"))
}

fun NavController.navigateToScreen43() {
    navigate(StringDecoder.decode("YoNN2"))
}

fun NavController.navigateAndPopUpScreen4() {
    navigate(StringDecoder.decode("YoNmZ")) {
        popUpTo(StringDecoder.decode("YoNmY")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen44() {
    navigate(StringDecoder.decode("YoNMY"))
}

fun NavController.navigateToScreen45() {
    navigate(StringDecoder.decode("YoNMl"))
}

fun NavController.navigateToScreen46() {
    navigate(StringDecoder.decode("YoNV8"))
}

fun NavController.navigateToScreen47() {
    navigate(StringDecoder.decode("YoNVM"))
}

fun NavController.navigateAndPopUpScreen5() {
    navigate(StringDecoder.decode("YoN5E")) {
        popUpTo(StringDecoder.decode("YoN5q")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen48() {
    navigate(StringDecoder.decode("YoNMs"))
}

fun NavController.navigateToScreen49() {
    navigate(StringDecoder.decode("YoNNE"))
}

fun NavController.navigateAndPopUpScreen6() {
    navigate(StringDecoder.decode("YoN56")) {
        popUpTo(StringDecoder.decode("YoN55")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen21() {
    navigate(StringDecoder.decode("YoNNs"))
}

fun NavController.navigateToScreen51() {
    navigate(StringDecoder.decode("YoNMn"))
}

fun NavController.navigateToScreen52() {
    navigate(StringDecoder.decode("YoNmE"))
}

fun NavController.navigateToScreen53() {
    navigate(StringDecoder.decode("YoNNh"))
}

fun NavController.navigateToScreen54() {
    navigate(StringDecoder.decode("YoNmv"))
}

fun NavController.navigateAndPopUpScreen7() {
    navigate(StringDecoder.decode("YoNNN")) {
        popUpTo(StringDecoder.decode("YoNNm")) {
            inclusive = true
        }
    }
}

fun NavController.navigateAndPopUpScreen8() {
    navigate(StringDecoder.decode("YoNNy")) {
        popUpTo(StringDecoder.decode("YoNNk")) {
            inclusive = true
        }
    }
}

fun NavController.navigateAndPopUpScreen9() {
    navigate(StringDecoder.decode("YoN5n")) {
        popUpTo(StringDecoder.decode("YoN5P")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen55() {
    navigate(StringDecoder.decode("YoNmz"))
}

fun NavController.navigateToScreen56() {
    navigate(StringDecoder.decode("YoNVP"))
}

fun NavController.navigateAndPopUpScreen10() {
    navigate(StringDecoder.decode("YoNFt")) {
        popUpTo(StringDecoder.decode("YoN50")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen57() {
    navigate(StringDecoder.decode("YoNV6"))
}

fun NavController.navigateToScreen58() {
    navigate(StringDecoder.decode("YoNVn"))
}

fun NavController.navigateToScreen59() {
    navigate(StringDecoder.decode("YoNms"))
}

fun NavController.navigateToScreen60() {
    navigate(StringDecoder.decode("YoNmq"))
}

fun NavController.navigateAndPopUpScreen11() {
    navigate(StringDecoder.decode("YoN5g")) {
        popUpTo(StringDecoder.decode("YoN5h")) {
            inclusive = true
        }
    }
}

fun NavController.navigateAndPopUpScreen12() {
    navigate(StringDecoder.decode("YoN5l")) {
        popUpTo(StringDecoder.decode("YoN5v")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen61() {
    navigate(StringDecoder.decode("YoNMG"))
}

fun NavController.navigateToScreen62() {
    navigate(StringDecoder.decode("YoNMx"))
}

fun NavController.navigateToScreen63() {
    navigate(StringDecoder.decode("YoNMD"))
}

fun NavController.navigateAndPopUpScreen13() {
    navigate(StringDecoder.decode("YoNFJ")) {
        popUpTo(StringDecoder.decode("YoNFe")) {
            inclusive = true
        }
    }
}

/**
 * `messageId` is inserted verbatim in place of every occurrence of the placeholder; an empty id
 * leaves an empty segment where the placeholder was.
 */
fun NavController.navigateToMessage(messageId: String) {
    navigate(StringDecoder.decode("YoNm7").replace(oldValue = StringDecoder.decode("YoNmr"), newValue = messageId))
}

fun NavController.navigateToScreen64() {
    navigate(StringDecoder.decode("YoNN4"))
}

fun NavController.navigateAndPopUpScreen14() {
    navigate(StringDecoder.decode("YoN5k")) {
        popUpTo(StringDecoder.decode("YoN57")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen65() {
    navigate(StringDecoder.decode("YoNMV"))
}

fun NavController.navigateToScreen66() {
    navigate(StringDecoder.decode("YoNMP"))
}

fun NavController.navigateToScreen67() {
    navigate(StringDecoder.decode("YoNVc"))
}

fun NavController.navigateToScreen68() {
    navigate(StringDecoder.decode("YoNmn"))
}

fun NavController.navigateToScreen69() {
    navigate(StringDecoder.decode("YoNV9"))
}

fun NavController.navigateToScreen70() {
    navigate(StringDecoder.decode("YoNVE"))
}

fun NavController.navigateAndPopUpScreen15() {
    navigate(StringDecoder.decode("YoNNU")) {
        popUpTo(StringDecoder.decode("YoNNL")) {
            inclusive = true
        }
    }
}

fun NavController.navigateAndPopUpScreen16() {
    navigate(StringDecoder.decode("YoNmm")) {
        popUpTo(StringDecoder.decode("YoNmi")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen71() {
    navigate(StringDecoder.decode("YoNmb"))
}

fun NavController.navigateAndPopUpScreen17() {
    navigate(StringDecoder.decode("YoN5a")) {
        popUpTo(StringDecoder.decode("YoN5J")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen72() {
    navigate(StringDecoder.decode("YoNNl"))
}

fun NavController.navigateToScreen73() {
    navigate(StringDecoder.decode("YoNNv"))
}

fun NavController.navigateToScreen74() {
    navigate(StringDecoder.decode("YoNVY"))
}

fun NavController.navigateToScreen75() {
    navigate(StringDecoder.decode("YoNmK"))
}

fun NavController.navigateToScreen76() {
    navigate(StringDecoder.decode("YoNM5"))
}

fun NavController.navigateToScreen77() {
    navigate(StringDecoder.decode("YoNNK"))
}

fun NavController.navigateToScreen78() {
    navigate(StringDecoder.decode("YoNmG"))
}

fun NavController.navigateToScreen79() {
    navigate(StringDecoder.decode("YoNN9"))
}

fun NavController.navigateAndPopUpScreen18() {
    navigate(StringDecoder.decode("YoN5x")) {
        popUpTo(StringDecoder.decode("YoN5b")) {
            inclusive = true
        }
    }
}

fun NavController.navigateAndPopUpScreen19() {
    navigate(StringDecoder.decode("YoN5d")) {
        popUpTo(StringDecoder.decode("YoN5t")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen80() {
    navigate(StringDecoder.decode("YoNME"))
}

fun NavController.navigateToScreen81() {
    navigate(StringDecoder.decode("YoNVQ"))
}

fun NavController.navigateToScreen82() {
    navigate(StringDecoder.decode("YoNm9"))
}

fun NavController.navigateToScreen83() {
    navigate(StringDecoder.decode("YoNmF"))
}

fun NavController.navigateToScreen84() {
    navigate(StringDecoder.decode("YoNV5"))
}

fun NavController.navigateToScreen85() {
    navigate(StringDecoder.decode("YoNMh"))
}

fun NavController.navigateAndPopUpScreen20() {
    navigate(StringDecoder.decode("YoNNu")) {
        popUpTo(StringDecoder.decode("YoNNn")) {
            inclusive = true
        }
    }
}

fun NavController.navigateAndPopUpScreen21() {
    navigate(StringDecoder.decode("YoN5I")) {
        popUpTo(StringDecoder.decode("YoN5T")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen86() {
    navigate(StringDecoder.decode("YoNND"))
}

fun NavController.navigateToScreen87() {
    navigate(StringDecoder.decode("YoNM8"))
}

fun NavController.navigateToScreen88() {
    navigate(StringDecoder.decode("YoNml"))
}

fun NavController.navigateAndPopUpScreen22() {
    navigate(StringDecoder.decode("YoNNY")) {
        popUpTo(StringDecoder.decode("YoNN6")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen89() {
    navigate(StringDecoder.decode("YoNVl"))
}

fun NavController.navigateToScreen90() {
    navigate(StringDecoder.decode("YoNMg"))
}

fun NavController.navigateAndPopUpScreen23() {
    navigate(StringDecoder.decode("YoNFh")) {
        popUpTo(StringDecoder.decode("YoNF2")) {
            inclusive = true
        }
    }
}

fun NavController.navigateToScreen91() {
    navigate(StringDecoder.decode("YoNVb"))
}

@Composable
fun AppNavHost(
    tokenRequest: TokenRequest?,
    ciba: CibaData?,
    showInitialLogin: Boolean
) {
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
            composable(StringDecoder.decode("YoN66")) { AuthInitRoute(CIBA=ciba,navController=navController,isUserLoggedIn=isLoggedIn,tokenRequest=pendingTokenRequest,hasPresentedBiometricPrompt=navigatedToSession) }
            composable(StringDecoder.decode("YoN6F")) { MainNavHostContent(navController=navController,isUserLoggedIn=isLoggedIn,selectedItemTab=selectedItem) }
            composable(StringDecoder.decode("YoN65")) { ScreenRoute1() }
            composable(StringDecoder.decode("YoN6N")) { NavScreenContent3(navController=navController) }
            composable(StringDecoder.decode("YoN6M")) { NavDestination4(navController=navController) }
            composable(StringDecoder.decode("YoN6m")) { NavRouteScreen5(navController=navController) }
            composable(StringDecoder.decode("YoN6V")) { HomeRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoN6i")) { SearchDestination(navController=navController) }
            composable(StringDecoder.decode("YoN6u")) { NavDestinationContent8(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6B")) { NavRouteContent9(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6n")) { SettingsRoute(navController=navController) }
            composable(StringDecoder.decode("YoN6p")) { OnboardingRoute(navController=navController) }
            composable(StringDecoder.decode("YoN6P")) { ScreenRoute12(DI=navController) }
            composable(StringDecoder.decode("YoN6y")) { ScreenRoute13(DI=navController) }
            composable(StringDecoder.decode("YoN68")) { ScreenRoute14(DI=navController) }
            composable(StringDecoder.decode("YoN6k")) { ScreenRoute15(DI=navController) }
            composable(StringDecoder.decode("YoN6Q")) { ScreenRoute16(DI=navController) }
            composable(StringDecoder.decode("YoN67")) { ScreenRoute17(DI=navController) }
            composable(StringDecoder.decode("YoN6r")) { ScreenRoute18(DI=navController) }
            composable(StringDecoder.decode("YoN6W")) { ScreenRoute19(DI=navController) }
            composable(StringDecoder.decode("YoN6x")) { ScreenRoute20(DI=navController) }
            composable(StringDecoder.decode("YoN6O")) { ScreenRoute21(DI=navController) }
            composable(StringDecoder.decode("YoN6b")) { NavScreenContent22(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6U")) { NavScreenContent23(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6A")) { NavScreenContent24(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6L")) { NavScreenContent25(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6X")) { NavScreenContent26(parentNavController=navController) }
            composable(StringDecoder.decode("YoN61")) { NavScreenContent27(parentNavController=navController) }
            composable(StringDecoder.decode("YoN69")) { NavScreenContent28(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6f")) { NavScreenContent29(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6E")) { NavScreenContent30(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6w")) { NavScreenContent31(parentNavController=navController) }
            composable(StringDecoder.decode("YoN6q")) { NavScreenContent32(parentNavController=navController) }
            composable(StringDecoder.decode("YoN63")) { NavDestination33(navController=navController) }
            composable(StringDecoder.decode("YoN6D")) { NavDestination34(navController=navController) }
            composable(StringDecoder.decode("YoN6I")) { NavDestination35(navController=navController) }
            composable(StringDecoder.decode("YoN6c")) { NavDestination36(navController=navController) }
            composable(StringDecoder.decode("YoN6T")) { NavDestination37(navController=navController) }
            composable(StringDecoder.decode("YoN6G")) { NavDestination38(navController=navController) }
            composable(StringDecoder.decode("YoN6C")) { NavDestination39(navController=navController) }
            composable(StringDecoder.decode("YoN6l")) { NavDestination40(navController=navController) }
            composable(StringDecoder.decode("YoN6H")) { NavDestination41(navController=navController) }
            composable(StringDecoder.decode("YoN6v")) { NavDestination42(navController=navController) }
            composable(StringDecoder.decode("YoN6R")) { NavDestination43(navController=navController) }
            composable(StringDecoder.decode("YoN6z")) { NavRouteScreen44(navController=navController) }
            composable(StringDecoder.decode("YoN6a")) { NavRouteScreen45(navController=navController) }
            composable(StringDecoder.decode("YoN64")) { NavRouteScreen46(navController=navController) }
            composable(StringDecoder.decode("YoN6J")) { NavRouteScreen47(navController=navController) }
            composable(StringDecoder.decode("YoN6K")) { NavRouteScreen48(navController=navController) }
            composable(StringDecoder.decode("YoN6e")) { NavRouteScreen49(navController=navController) }
            composable(StringDecoder.decode("YoN6g")) { NavRouteScreen50(navController=navController) }
            composable(StringDecoder.decode("YoN6j")) { NavRouteScreen51(navController=navController) }
            composable(StringDecoder.decode("YoN6h")) { NavRouteScreen52(navController=navController) }
            composable(StringDecoder.decode("YoN6S")) { NavRouteScreen53(navController=navController) }
            composable(StringDecoder.decode("YoN62")) { NavRouteScreen54(navController=navController) }
            composable(StringDecoder.decode("YoN6d")) { StringArgRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoN6s")) { ControllerRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoN6t")) { OptionalArgRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNFZ")) { PrimaryRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNF0")) { SecondaryRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNFY")) { SettingsRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNFo")) { ProfileRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNF6")) { DetailRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNFF")) { DialogRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNF5")) { SearchRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNFN")) { ListRouteScreen(navController=navController) }
            composable(StringDecoder.decode("YoNFM")) { OverviewDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFm")) { ProfileDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFV")) { SettingsDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFi")) { LoginDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFu")) { CheckoutDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFB")) { HistoryDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFn")) { FavoritesDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFp")) { NotificationsDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFP")) { HelpDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFy")) { WalletDestination(navController=navController) }
            composable(StringDecoder.decode("YoNF8")) { OrdersDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFk")) { NavDestinationContent77(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFQ")) { NavDestinationContent78(parentNavController=navController) }
            composable(StringDecoder.decode("YoNF7")) { NavDestinationContent79(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFr")) { NavDestinationContent80(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFW")) { NavDestinationContent81(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFx")) { NavDestinationContent82(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFO")) { NavDestinationContent83(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFb")) { NavDestinationContent84(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFU")) { NavDestinationContent85(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFA")) { NavDestinationContent86(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFL")) { NavDestinationContent87(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFX")) { NavRouteContent88(parentNavController=navController) }
            composable(StringDecoder.decode("YoNF1")) { NavRouteContent89(parentNavController=navController) }
            composable(StringDecoder.decode("YoNF9")) { NavRouteContent90(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFf")) { NavRouteContent91(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFE")) { NavRouteContent92(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFw")) { NavRouteContent93(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFq")) { NavRouteContent94(parentNavController=navController) }
            composable(StringDecoder.decode("YoNF3")) { NavRouteContent95(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFD")) { NavRouteContent96(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFI")) { NavRouteContent97(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFc")) { NavRouteContent98(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFT")) { NavHostDestination(navController=navController) }
            composable(StringDecoder.decode("YoNFG")) { ProfileRoute(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFC")) { HelpRoute(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFl")) { LogoutRoute(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFH")) { NotificationsRoute(parentNavController=navController) }
            composable(StringDecoder.decode("YoNFv")) { DashboardRoute(navController=navController) }
            composable(StringDecoder.decode("YoNFR")) { ReportsRoute(navController=navController) }
            composable(StringDecoder.decode("YoNFz")) { BillingRoute(navController=navController) }
            composable(StringDecoder.decode("YoNFa")) { SupportRoute(navController=navController) }
        }, 
    )
    // Both calls take the same controller that the `NavHost` above was built with, so any
    // navigation they trigger lands in this graph.
    SessionTimeoutScreen(navController=navController)
    observeServerMaintenance(navController=navController)
}
