package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation10.MainScreenHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that hosts MainScreenHost with the captured controller; the remaining invoke
 * arguments are unused.
 */
internal class BottomNavContent48(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Trace start and end share the same isTraceInProgress guard so the two calls stay
            // balanced.
            traceEventStart(-1842253297, changed, -1, StringDecoder.decode("YoNip"))
        }
        MainScreenHost(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
