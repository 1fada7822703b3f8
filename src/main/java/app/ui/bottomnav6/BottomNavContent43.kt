package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation3.SecondaryNavHost
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that hosts SecondaryNavHost with the captured controller; the scope and
 * entry arguments are not read.
 */
internal class BottomNavContent43(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // The changed mask is forwarded to traceEventStart; the trace section must close after
            // the call below.
            traceEventStart(-1131941238, changed, -1, StringDecoder.decode("YoNoG"))
        }
        SecondaryNavHost(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
