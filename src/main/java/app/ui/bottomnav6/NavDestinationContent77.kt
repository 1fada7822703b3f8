package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.app.ui.screens.bottomnav2.showBottomNav
import runtime.strings.StringDecoder

/**
 * Destination body for the nav graph. It has the shape of a four-argument function, so it can be
 * passed where that function type is expected. It only forwards the held controller to
 * showBottomNav.
 */
internal class NavDestinationContent77(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            // The number is a fixed trace key for this body. The -1 means no second set of change
            // flags. The begin/end pair is skipped entirely when no trace is recording.
            traceEventStart(1740174159, changed, -1, StringDecoder.decode("YoN5"))
        }
        // A zero flag marks no argument as known unchanged, so the callee compares them itself.
        showBottomNav(nav = navController, m = composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
