package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.apiscreen.DetailHost

import runtime.strings.StringDecoder

import kotlin.jvm.functions.Function4

/**
 * Route body that renders DetailHost with the stored controller; the contentScope and
 * backStackEntry parameters exist only to match Function4.
 */
internal class NavRouteScreen46(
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
                -2015520531, changed, -1,
                StringDecoder.decode("YoNo")
            )
        }

        // Passing 0 as the changed mask tells DetailHost that no parameter is known to be stable
        // or unchanged.
        DetailHost(navController, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
