package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation5.HandleNavEvents
import runtime.strings.StringDecoder

/**
 * Destination body that runs HandleNavEvents. The controller is fixed at construction, and every
 * invocation forwards that same instance whichever entry is shown.
 */
internal class NavDestinationContent87(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The unique key ties this body to its trace label. The start is skipped when tracing
            // is off, so the end below is guarded the same way.
            traceEventStart(-265316720, changed, -1, StringDecoder.decode("YoNpE"))
        }
        // The zero mask makes HandleNavEvents compare its arguments rather than trust the caller.
        HandleNavEvents(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
