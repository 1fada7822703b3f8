package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.client.core.ui.screens.shared.sections.SectionEffects
import runtime.strings.StringDecoder

// Nav host destination content; draws its screen with the host's controller.
internal class HistoryDestination(private val navController: NavHostController) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Runs as the composable body of this route; the scope and back stack entry are not used for
     * the drawn content.
     */
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The fixed key labels this body in traces; -1 means no dirty bits beyond changed.
        if (isTraceInProgress()) {
            traceEventStart(
                -1058254955,
                changed,
                -1,
                StringDecoder.decode("YoNum")
            )
        }
        // Mask 14 leaves the second to fourth parameters at their defaults.
        SectionEffects.ObserveSectionEffects(
            navController,
            null,
            false,
            false,
            composer,
            0,
            14
        )
        // Matches the trace start above; both are guarded alike, so begin and end always pair.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
