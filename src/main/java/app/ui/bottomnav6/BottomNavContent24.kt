package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.mobile.ui.screens.tabs.bottomnavhost.BottomNavHostKt

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent24(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * This draws the destination through the hosted screen, using the controller captured when the
     * host was built.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // This start pairs with the end after the call. Both check the same tracing flag, so
            // events stay balanced.
            traceEventStart(
                -197075251,
                p4,
                -1,
                StringDecoder.decode("YoNru")
            )
        }
        // The zero passes no change flags, so the screen checks its arguments itself.
        BottomNavHostKt.BottomNavHostScreen(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
