package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.navigation.observeEffects
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that runs observeEffects against the captured controller, ignoring scope and
 * entry.
 */
internal class BottomNavContent45(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Tracing section wraps exactly the observeEffects call; moving work outside the start
            // and end pair drops it from the trace.
            traceEventStart(1160914316, changed, -1, StringDecoder.decode("YoN7Z"))
        }
        observeEffects(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
