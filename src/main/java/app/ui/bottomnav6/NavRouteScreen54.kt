package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.observeNavigation

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body that calls observeNavigation with the stored controller; the remaining Function4
 * arguments are not used.
 */
internal class NavRouteScreen54(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -2090509584, changed, -1,
                StringDecoder.decode("YoNBE")
            )
        }

        // observeNavigation receives this composer, so it composes as part of the destination
        // content rather than separately.
        observeNavigation(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
