package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.navigation.HandleNavigationEffects

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body for HandleNavigationEffects; the contentScope and backStackEntry arguments are
 * accepted but not read.
 */
internal class NavRouteScreen53(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // This trace key differs in every route class, so each destination shows up as a
            // separate section in a trace.
            traceEventStart(
                1022224977, changed, -1,
                StringDecoder.decode("YoNQ4")
            )
        }

        HandleNavigationEffects(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
