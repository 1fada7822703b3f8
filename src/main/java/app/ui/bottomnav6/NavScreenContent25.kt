package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.navigation.MainScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [MainScreen].
 */
internal class NavScreenContent25(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Matches the composable destination signature; the animation scope and back-stack entry are
     * accepted but not read.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Opened only while tracing is active; the matching end below uses the same guard so
            // sections stay paired.
            traceEventStart(
                813228492,
                changed,
                -1,
                StringDecoder.decode("YoNpc")
            )
        }
        // The shared controller is forwarded with the caller's composer and a zero change mask.
        MainScreen(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
