package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ui.navigation.observeFeatureEffects

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

// Account destination content
internal class BottomNavAccountContent(
    private val bottomNavController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Destination body that only runs feature effect observation; it emits no other content of its
     * own for this route.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(870170504, changed, -1, StringDecoder.decode("YoN7h"))
        }
        // Effects observed here are tied to this destination's composition and stop when it leaves
        // composition.
        observeFeatureEffects(
            navController = bottomNavController,
            composer = composer,
            changed = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
