package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.apiscreen.HandleSettingsEffects
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent93 - Zeigt HandleSettingsEffects.
 *
 * Zeigt HandleSettingsEffects mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent93(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt HandleSettingsEffects Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The start and end trace events are only emitted while a trace is being recorded, so they
        // always come as a pair.
        if (isTraceInProgress()) {
            // The fixed key identifies this route's trace slice and must differ from the sibling
            // routes' keys. The changed bits pass through, with -1 for dirty flags.
            traceEventStart(1590196053, changed, -1, StringDecoder.decode("YoNuG"))
        }
        // The flags argument of 0 makes HandleSettingsEffects compare navController itself.
        // Neither the scope nor the back stack entry is handed on.
        HandleSettingsEffects(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
