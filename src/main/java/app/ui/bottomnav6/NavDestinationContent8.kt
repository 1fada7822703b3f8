package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation4.AccountScreen
import runtime.strings.StringDecoder

/**
 * Destination body that draws AccountScreen with the controller held here. It ignores the
 * animation scope, so any enter or exit animation comes from whatever hosts it.
 */
internal class NavDestinationContent8(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The fixed key links this body to its trace label. The start and end share one
            // condition, so nothing is recorded when tracing is off.
            traceEventStart(1719469885, changed, -1, StringDecoder.decode("YoNBO"))
        }
        // The zero flag carries no change information, so AccountScreen treats every argument as
        // possibly changed.
        AccountScreen(nav = navController, m = composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
