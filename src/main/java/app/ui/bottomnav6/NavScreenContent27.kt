package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.navigation.observeEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [observeEffects].
 */
internal class NavScreenContent27(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Parameter order is fixed by the implemented function type; the scope and entry are unused
     * here.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Guarded by the same check as the end call, so a section is opened only when it will
            // also be closed.
            traceEventStart(
                -1117273334,
                changed,
                -1,
                StringDecoder.decode("YoNih")
            )
        }
        // A zero change mask marks no argument as already unchanged, so nothing is skipped on the
        // caller's word.
        observeEffects(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
