package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.client.ui.screens.apiscreen.NavigationScreenContent
import runtime.strings.StringDecoder
import kotlin.jvm.functions.Function4

/**
 * NavRouteContent92 - Zeigt NavigationScreenContent.
 *
 * Zeigt NavigationScreenContent mit dem NavHostController.
 * Verwendet Composable-Lambda für AnimatedContent.
 *
 * @param navController NavHostController für Navigation
 */
internal class NavRouteContent92(
    /** NavHostController für Navigation */
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {

    /**
     * Zeigt NavigationScreenContent Composable.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        // The trace start here is paired with the guarded trace end after NavigationScreenContent,
        // and both depend on the same tracing check.
        if (isTraceInProgress()) {
            // This key is unique to this route so its trace slice stays separate from the others.
            // The changed flags are forwarded, and -1 stands in for dirty flags.
            traceEventStart(407963318, changed, -1, StringDecoder.decode("YoN75"))
        }
        // With 0 flags, NavigationScreenContent does its own comparison of navController. The
        // scope and entry are not used by this route.
        NavigationScreenContent(navController, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
