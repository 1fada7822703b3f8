package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.bottomnav.BottomNavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that hosts BottomNavHost with the captured controller; scope and entry are
 * unused.
 */
internal class BottomNavContent50(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Trace section covers only BottomNavHost and is opened and closed under the same
            // isTraceInProgress check.
            traceEventStart(450602257, changed, -1, StringDecoder.decode("YoNPV"))
        }
        BottomNavHost(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
