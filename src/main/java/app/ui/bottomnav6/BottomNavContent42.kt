package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.feature.navigation.effects.ObserveNavEffects
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Composable body for one navigation destination, taking the AnimatedContentScope, back stack
 * entry, composer and change mask that a composable content lambda receives. Only the captured
 * controller is used.
 */
internal class BottomNavContent42(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Start and end calls are both guarded by isTraceInProgress, so a trace section opens
            // only while tracing runs.
            traceEventStart(-130885367, changed, -1, StringDecoder.decode("YoNBN"))
        }
        ObserveNavEffects(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
