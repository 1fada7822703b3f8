package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation11.NavHostScreen

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Settings destination content
internal class BottomNavSettingsContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body rendering the nav host screen; only the captured controller varies between
     * instances, so recomposition depends on that reference alone.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(2128875245, changed, -1, StringDecoder.decode("YoN02"))
        }
        // The trace key above is a fixed per-call-site constant; reusing it elsewhere would merge
        // the two sites in trace output.
        NavHostScreen(navController = bottomNavController, composer = composer, changed = 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
