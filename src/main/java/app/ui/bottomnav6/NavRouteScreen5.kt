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
 * Route body that runs NavigationEffects with the stored controller; the animation scope and back
 * stack entry go unused here.
 */
internal class NavRouteScreen5(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Start and end events bracket the NavigationEffects call so that a trace shows its
            // composition time under this key.
            traceEventStart(
                -1827228320, changed, -1,
                StringDecoder.decode("YoN0k")
            )
        }

        NavigationEffects(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
