package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.PlaidLinkScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// More destination content
internal class BottomNavMoreContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body rendering the link screen with the shared controller; the animation scope
     * and back-stack entry are ignored.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(1418563186, changed, -1, StringDecoder.decode("YoNu5"))
        }
        // Passing 0 for changed keeps the caller's parameter bits, which describe other arguments,
        // out of this call.
        PlaidLinkScreen(navController = bottomNavController, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
