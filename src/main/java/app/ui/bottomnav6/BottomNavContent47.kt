package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation10.SecondaryScreenHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that hosts SecondaryScreenHost with the captured controller; scope and entry
 * are not read.
 */
internal class BottomNavContent47(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Trace section opens only while tracing runs and must close after SecondaryScreenHost
            // returns, under the same check.
            traceEventStart(-841197426, changed, -1, StringDecoder.decode("YoNp3"))
        }
        SecondaryScreenHost(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
