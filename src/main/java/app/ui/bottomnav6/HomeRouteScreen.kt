package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation4.NavigationHost
import runtime.strings.StringDecoder

/**
 * Composable body for a destination that nests NavigationHost with the same controller; no
 * arguments are read from the back stack entry.
 */
internal class HomeRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Tracing is recorded only while a trace is running; start and end share the same guard.
        if (isTraceInProgress()) {
            traceEventStart(
                -644995585,
                value,
                -1,
                StringDecoder.decode("YoNpA")
            )
        }
        // The outer controller is passed on as is rather than creating a new one.
        NavigationHost(navController = navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
