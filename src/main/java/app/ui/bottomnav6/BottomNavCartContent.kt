package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.mobile.client.ui.screens.bottomnav.BottomNavHost

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Cart destination content
internal class BottomNavCartContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body rendering the bottom nav host; entry arguments are ignored and the shared
     * controller is the only input.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-874292368, changed, -1, StringDecoder.decode("YoN03"))
        }
        // A nav host nested under this destination may keep its own back stack, separate from the
        // controller passed in.
        BottomNavHost(
            navController = bottomNavController,
            composer = composer,
            changed = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
