package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.app.mobile.ui.screens.tabs.navhosts.BottomNavContentScreen

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent29(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Compose invokes this for the destination. Only the controller and composer are forwarded to
     * the content screen.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // The start and end calls share one tracing check and must stay paired around the
            // content call.
            traceEventStart(
                -907387310,
                p4,
                -1,
                StringDecoder.decode("YoN77")
            )
        }
        // The zero passes no change flags, so the content screen checks its arguments itself.
        BottomNavContentScreen.BottomNavContent(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
