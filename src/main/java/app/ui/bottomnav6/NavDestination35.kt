package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.CardActionsScreen

import runtime.strings.StringDecoder

/** Destination wrapper for CardActionsScreen. */
internal class NavDestination35(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Scope and entry are unused; the screen receives only the controller captured at
     * construction.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Tracing is checked twice rather than once so each call pairs with the state at that
        // moment.
        if (isTraceInProgress()) {
            traceEventStart(-1192262387, changed, -1,
                StringDecoder.decode("YoNnQ"))
        }
        // Changed is passed as 0, so CardActionsScreen does its own comparison of navController on
        // every recomposition.
        CardActionsScreen(navController, composer, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
