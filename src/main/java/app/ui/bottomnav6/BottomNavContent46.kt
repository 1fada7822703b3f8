package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ui.navigation.NavigationEffects
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * Destination content that runs NavigationEffects on the captured controller; scope and entry are
 * unused here.
 */
internal class BottomNavContent46(private val bottomNavController: NavHostController) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            // Start is guarded by isTraceInProgress, matching the guarded end below, so no
            // unbalanced section is recorded.
            traceEventStart(159858445, changed, -1, StringDecoder.decode("YoNrp"))
        }
        NavigationEffects(bottomNavController)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
