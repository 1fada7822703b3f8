package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.shared.sections.EffectObserver
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class NotificationsDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; the scope and back stack entry are not forwarded.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The fixed key is this body's trace id; -1 means no dirty bits are reported beyond
        // changed.
        if (isTraceInProgress()) {
            traceEventStart(
                1306210515,
                changed,
                -1,
                StringDecoder.decode("YoNux")
            )
        }
        // Changed flags 0 leave it to the callee to decide whether the controller changed.
        EffectObserver.observeEffects(navController, composer, 0)
        // Ends the section begun above; the shared check keeps the begin and end trace events
        // paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
