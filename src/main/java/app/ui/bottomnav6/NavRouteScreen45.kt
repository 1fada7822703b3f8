package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.apiscreen.LinkScreenContent

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body that hands the stored controller to LinkScreenContent; the transition scope and back
 * stack entry it receives are not used.
 */
internal class NavRouteScreen45(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The numeric key tags this trace section, and the changed mask is passed on to the
            // tracer as it arrived.
            traceEventStart(
                1097214030, changed, -1,
                StringDecoder.decode("YoNVh")
            )
        }

        LinkScreenContent(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
