package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.mobile.ui.screens.tabs.tabnav.BottomNavGraph

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent20(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Compose calls this with the destination scope, back stack entry, composer and changed flags.
     * Only the composer reaches the drawn screen.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // This start pairs with the end below. Both check the same tracing flag, so events
            // stay balanced.
            traceEventStart(
                -940482252,
                p4,
                -1,
                StringDecoder.decode("YoNuH")
            )
        }
        // The zero passes no change flags, so the callee works out what changed on its own.
        BottomNavGraph.bottomNavGraph(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
