package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.firstscreen.ObserveFirstEffects

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body for ObserveFirstEffects; it matches the Function4 shape expected for composable
 * destination content.
 */
internal class NavRouteScreen52(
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
                -160007758, changed, -1,
                StringDecoder.decode("YoNnn")
            )
        }

        // A 0 passed as changed means ObserveFirstEffects treats its controller argument as
        // possibly changed on every call.
        ObserveFirstEffects(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
