package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.ScreenHost

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body that renders ScreenHost; the controller is captured when the class is built, not read
 * from the back stack entry.
 */
internal class NavRouteScreen47(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -833287796, changed, -1,
                StringDecoder.decode("YoN0K")
            )
        }

        ScreenHost(navController, composer, 0)

        // The end event must pair with the start above; both checks read the same tracing state
        // within one call.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
