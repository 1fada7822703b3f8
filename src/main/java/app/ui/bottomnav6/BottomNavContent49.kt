package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation10.NavigationHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that hosts NavigationHost with the captured controller; scope and entry are
 * not read.
 */
internal class BottomNavContent49(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // The changed mask goes to the trace call only; the section spans just the
            // NavigationHost call.
            traceEventStart(1451658128, changed, -1, StringDecoder.decode("YoNoJ"))
        }
        NavigationHost(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
