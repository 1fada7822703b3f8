package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.topnav.TopNavKt

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent23(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Compose invokes this for the destination. The scope and entry arguments are not forwarded to
     * the hosted content.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // The start and end calls are guarded alike, so trace events open and close in pairs.
            traceEventStart(
                803980620,
                p4,
                -1,
                StringDecoder.decode("YoNnL")
            )
        }
        // The stored controller goes to the top host unchanged. The zero passes no change flags.
        TopNavKt.topNavHost(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
