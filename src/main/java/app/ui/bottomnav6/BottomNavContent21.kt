package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav4.TabNavScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent21(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Compose invokes this for the destination. Only the controller and composer are passed on to
     * the tab screen.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // The start and end calls share one tracing check and must stay paired around the
            // screen call.
            traceEventStart(
                -1488874934,
                p4,
                -1,
                StringDecoder.decode("YoNix")
            )
        }
        // The zero passes no change flags, so the callee checks its arguments itself.
        TabNavScreen.showTabNav(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
