package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.tabs.pages.home.ObserveEffects

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body for ObserveEffects; it forwards only the controller, so destination arguments never
 * reach this screen.
 */
internal class NavRouteScreen50(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The third argument of -1 is passed in place of dirty flags for a second parameter
            // group.
            traceEventStart(
                1770494068, changed, -1,
                StringDecoder.decode("YoN7")
            )
        }

        ObserveEffects(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
