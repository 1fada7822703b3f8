package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.bottomnav.urlscreen.UrlBottomNavScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent28(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * This renders the destination by passing the captured controller and the current composer to
     * the screen.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // This start pairs with the end after the call. Both check the tracing flag, so events
            // stay balanced.
            traceEventStart(
                93668561,
                p4,
                -1,
                StringDecoder.decode("YoN7U")
            )
        }
        // The zero passes no change flags, so the content works out what changed on its own.
        UrlBottomNavScreen.UrlBottomNavContent(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
