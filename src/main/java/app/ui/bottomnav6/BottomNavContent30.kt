package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.sidenav.SideNavKt

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent30(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * This renders the destination through the side host with the controller captured at
     * construction.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // The start and end calls are guarded by the same tracing check, so events open and
            // close in pairs.
            traceEventStart(
                -1908443181,
                p4,
                -1,
                StringDecoder.decode("YoNI")
            )
        }
        // The zero passes no change flags, so the host works out what changed on its own.
        SideNavKt.SideNavHost(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
