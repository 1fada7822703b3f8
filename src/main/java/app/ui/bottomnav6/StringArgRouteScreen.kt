package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.navigation.HandleNavigationEffectsWithArg
import runtime.strings.StringDecoder

/**
 * Composable body for one navigation destination, invoked with the entry's scope, back stack
 * entry, composer and changed-flags int; it only forwards the controller and one string argument.
 */
internal class StringArgRouteScreen(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        value: Int
    ) {
        // Trace start and end are both guarded by the same check, so they always pair up.
        if (isTraceInProgress()) {
            traceEventStart(
                -908276849,
                value,
                -1,
                StringDecoder.decode("YoNpa")
            )
        }
        // The argument is null when the entry has no arguments bundle or the key is absent; the
        // callee receives that null unchanged.
        HandleNavigationEffectsWithArg(
            navController,
            backStackEntry.arguments?.getString(StringDecoder.decode("YoNp4")),
            composer,
            0,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
