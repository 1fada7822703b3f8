package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.MenuNavScreen
import runtime.strings.StringDecoder

/**
 * Destination body for MenuNavScreen. The only state it holds is the controller given at
 * construction. Every call renders with that same controller, whichever back-stack entry is shown.
 */
internal class NavDestinationContent79(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // This begins a trace section only while tracing is active. The key and the decoded
            // label name this body in the trace output, and the -1 means no extra change flags.
            traceEventStart(-190327667, changed, -1, StringDecoder.decode("YoNro"))
        }
        // The zero change mask makes the screen check its own arguments rather than skip
        // recomposition.
        MenuNavScreen(navController = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
