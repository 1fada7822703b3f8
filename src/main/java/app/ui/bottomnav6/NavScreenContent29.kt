package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.NavEffectScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavEffectScreen].
 */
internal class NavScreenContent29(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Signature fixed by the function type; only the injected controller reaches the screen.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Begin and end share one guard, keeping trace events balanced when tracing is
            // disabled.
            traceEventStart(
                1247192136,
                changed,
                -1,
                StringDecoder.decode("YoNn9")
            )
        }
        // Passing 0 means no argument is marked as already compared by the caller.
        NavEffectScreen(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
