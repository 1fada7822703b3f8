package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.mobile.ui.screens.tabs.bottomnavhost.links.LinksBottomNavHost

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent25(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Compose invokes this for the destination. Only the controller and composer reach the links
     * screen.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // The start and end calls share one tracing check, keeping trace events balanced
            // around the screen call.
            traceEventStart(
                -1198131122,
                p4,
                -1,
                StringDecoder.decode("YoNpd")
            )
        }
        // The zero passes no change flags, so the links screen works out what changed on its own.
        LinksBottomNavHost.LinksScreen(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
