package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.topnav.TopNavHost

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Search destination content
internal class BottomNavSearchContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body for the search route; it ignores the back-stack entry and passes the shared
     * bottom controller on to the top-level nav host.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(837075562, changed, -1, StringDecoder.decode("YoNg"))
        }
        // changed is 0, so the callee treats its controller argument as unknown and compares it
        // itself on recomposition.
        TopNavHost(navController = bottomNavController, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
