/*
 * Extension functions on NavController that each move to one screen by route. Most build the route
 * at call time by passing a short code to StringDecoder.decode; the last few use RouteNames or
 * NavRoutes constants or the graph's start. Plain helpers only push an entry. The navigateAndPopUp
 * helpers also pop down to a second route, navigateAfterPopBack pops the current entry first, and
 * navigateToStartSingleTop resets to the start. navigateWithArgs serializes a MemberFlow with Gson
 * and hands the JSON to the private navigateToFlow, which fills it into a route template;
 * navigateToMessage fills in an id the same way.
 */
package app.ui.bottomnav6

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import com.google.gson.Gson
import runtime.strings.StringDecoder

@JvmField
val MAIN_ROUTE: String = StringDecoder.decode("YoNoj")

fun NavController.navigateToScreen1() {
    // A plain navigate with no launchSingleTop pushes a new back stack entry on each call, so
    // calling this twice from the same screen stacks two copies. The same holds for every
    // navigateToScreen helper.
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

fun NavController.navigateAndPopUpScreen1() {
    // navigate first pops the stack down to the popUpTo route, removing that entry too because
    // inclusive is set, then pushes the target: with [start, B, C] and popUpTo naming B, the
    // result is [start, target], and Back from the target returns to start.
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
    // Same pop-then-push pattern: every screen from the popUpTo route to the top is discarded, so
    // none of them can be reached with Back afterwards.
    navigate(StringDecoder.decode("YoNNr")) {
        popUpTo(StringDecoder.decode("YoNNx")) {
            inclusive = true
        }
    }
}

fun NavController.navigateWithArgs(args: MemberFlow) {
    // Gson builds the JSON from the fields of args. Encoding it for the route is left entirely to
    // navigateToFlow.
    val json = Gson().toJson(args).toString()
    this.navigateToFlow(flow = json)
}

fun NavController.navigateToScreen10() {
    // If a decoded route matches no destination in the current graph, navigate throws
    // IllegalArgumentException, so each code has to decode to a route the graph declares.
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

fun NavController.navigateAfterPopBack() {
    // The pop runs before the push, so the new screen takes the current one's place: [A, B]
    // becomes [A, new], and Back returns to A, not B. The Boolean from popBackStack is ignored, so
    // the navigate runs even if nothing was popped.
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

fun NavController.navigateAndPopUpScreen3() {
    // If the popUpTo route is not on the back stack, nothing is popped and the target is still
    // pushed on top of the current screen.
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
    // Uri.encode percent-escapes everything except letters, digits and a few unreserved marks, so
    // the JSON's quotes, braces and colons cannot break the route; {"a":1} becomes
    // %7B%22a%22%3A1%7D. replace swaps every occurrence of the placeholder and leaves the template
    // unchanged if it is absent.
    navigate(StringDecoder.decode("YoNVH").replace(oldValue = StringDecoder.decode("YoNVv"), newValue = Uri.encode(flow)))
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
        // inclusive is what removes the popUpTo entry itself. Without it that screen would stay
        // directly under the new one, and Back would land on it.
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

fun NavController.navigateToMessage(messageId: String) {
    // Unlike the flow JSON, the id is inserted without encoding, so it must already be text that
    // is valid inside a route. Every occurrence of the placeholder is replaced.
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
    // When the popUpTo route appears more than once on the back stack, popping stops at its
    // topmost copy, so older copies further down stay.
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

fun NavController.navigateToHome() {
    // From here on, routes come from constants rather than decoded codes. navigateToHome pushes
    // the dashboard route and pops nothing, so earlier screens stay beneath it.
    navigate(RouteNames.DASHBOARD)
}

fun NavController.navigateToConfirmation() {
    navigate(RouteNames.CONFIRM_CARD_ACTIVITY)
}

// The card hosts' helpers, written from their callers: each opens the screen that reads what the
// view model saved just before the effect (the activated card's banner, the new card's details,
// the card's activity).
fun NavController.navigateOnCardEntryDismissed() {
    // Popping to MANAGE_CARDS inclusive and then navigating to it removes the old manage-cards
    // entry and everything above it, then pushes a fresh entry: [start, MANAGE_CARDS, X] becomes
    // [start, MANAGE_CARDS] with a new instance.
    navigate(RouteNames.MANAGE_CARDS) {
        popUpTo(RouteNames.MANAGE_CARDS) {
            inclusive = true
        }
    }
}

fun NavController.navigateOnNewCardCancelled() {
    // Unlike the helper above, this pops nothing, so Back from CONFIRM_NEW_CARD_INFO returns to
    // the calling screen.
    navigate(RouteNames.CONFIRM_NEW_CARD_INFO)
}

fun NavController.navigateToPlainY() {
    navigate(NavRoutes.ACTIVITY)
}

// The tab hosts' other helpers: back to the tab graph's start as one entry (everything above it
// and the old start popped), and the investments tab.
fun NavController.navigateToStartSingleTop() {
    // findStartDestination follows nested graphs down through their own start destinations until
    // it reaches a screen. The id used below therefore names a destination, not a nested graph.
    val start = graph.findStartDestination()
    navigate(start.id) {
        popUpTo(start.id) { inclusive = true }
        launchSingleTop = true
    }
}

fun NavController.navigateToPlainX() {
    // A plain push with neither popUpTo nor launchSingleTop, so repeated calls stack copies of the
    // investments screen.
    navigate(NavRoutes.INVESTMENTS)
}
