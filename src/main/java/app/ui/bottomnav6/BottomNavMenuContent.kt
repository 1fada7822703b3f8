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
 * Destination content for the menu case. The hideMenu callback and isMenuOpen flag are captured at
 * construction, so a new instance is needed to reflect a changed menu state.
 */
internal class BottomNavMenuContent(
    private val bottomNavController: NavHostController,
    private val hideMenu: () -> Unit,
    private val isMenuOpen: Boolean
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-924231110, changed, -1, StringDecoder.decode("YoNpv"))
        }
        // This overload also receives the menu callback, the captured open flag and a fixed true;
        // the other ObserveNavEffects call takes only the controller.
        ObserveNavEffects(
            bottomNavController,
            hideMenu,
            isMenuOpen,
            true
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
