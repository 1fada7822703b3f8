package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.legal.LegalScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [LegalScreen].
 */
internal class NavScreenContent3(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Compose calls this as destination content, so the parameter order must match the function
     * type: scope, back-stack entry, composer, change flags. The scope and entry are never read
     * here.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Tracing is paired: a start here needs the matching end below, and both are guarded
            // by the same check so neither runs alone.
            traceEventStart(
                103273506,
                changed,
                -1,
                StringDecoder.decode("YoNup")
            )
        }
        // The trailing 0 passes no change flags, so the callee treats its argument as unchecked.
        LegalScreen(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
