package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.mobile.ui.screens.tabs.tabnav.BottomNavScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent22(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * This renders the destination by handing the stored controller and the current composer to
     * the bottom screen.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // This start must match the end after the call. Both sit under the same tracing check,
            // so they stay balanced.
            traceEventStart(
                1805036491,
                p4,
                -1,
                StringDecoder.decode("YoNB0")
            )
        }
        // The zero passes no change flags, so the callee works out what changed on its own.
        BottomNavScreen.showBottomNav(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
