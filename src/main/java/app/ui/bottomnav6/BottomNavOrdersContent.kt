package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.bottomnav.OrdersScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Orders destination content
internal class BottomNavOrdersContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body rendering the orders screen; scope and entry go unused, so route arguments
     * on the entry never reach the screen.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(1127819374, changed, -1, StringDecoder.decode("YoNS"))
        }
        // changed is 0, meaning no parameter is known to be stable or unchanged, so the callee
        // performs its own comparisons.
        OrdersScreen(navController = bottomNavController, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
