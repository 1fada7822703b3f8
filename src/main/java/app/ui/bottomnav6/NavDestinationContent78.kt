package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.NavigationScreen
import runtime.strings.StringDecoder

/**
 * Destination body that forwards the held controller to NavigationScreen. The scope and back-stack
 * entry it receives are not passed on, so the screen sees only the controller.
 */
internal class NavDestinationContent78(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The trace key must differ from every other destination's key, so each body shows up
            // separately. The start is paired with the traceEventEnd below, under the same check.
            traceEventStart(-1372560402, changed, -1, StringDecoder.decode("YoNnF"))
        }
        // Passing zero leaves the callee to decide for itself whether to recompose.
        NavigationScreen(navc = navController, m = composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
