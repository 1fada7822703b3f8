package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.ContactScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body for a navigation destination; the host calls it with the transition scope, the back
 * stack entry, the composer and a change bitmask. Only the stored controller reaches the screen.
 */
internal class NavRouteScreen44(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Trace start and end are each guarded by isTraceInProgress, so nothing is recorded or
            // decoded when tracing is off.
            traceEventStart(
                -85018705, changed, -1,
                StringDecoder.decode("YoNp")
            )
        }

        ContactScreen(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
