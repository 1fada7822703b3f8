package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.bottomnav.settings.SettingsScreenKt

import runtime.strings.StringDecoder

// Destination content of the bottom navigation host.
internal class BottomNavContent26(
    internal val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * This renders the settings destination with the controller captured at construction and the
     * current composer.
     */
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        if (isTraceInProgress()) {
            // This start must stay paired with the end below. Both are guarded by the same tracing
            // check.
            traceEventStart(
                2095780303,
                p4,
                -1,
                StringDecoder.decode("YoN0E")
            )
        }
        // The zero passes no change flags, so the settings screen checks its arguments itself.
        SettingsScreenKt.SettingsScreen(
            bottomNavController,
            p3,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
