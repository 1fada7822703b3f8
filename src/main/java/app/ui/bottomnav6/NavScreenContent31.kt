package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation6.AltNavEffectScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [AltNavEffectScreen].
 */
internal class NavScreenContent31(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Parameter order follows the implemented function type and must not change; scope and entry
     * are unused.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The trace start and end share the same tracing check so sections always close.
            traceEventStart(
                -1626226031,
                changed,
                -1,
                StringDecoder.decode("YoN01")
            )
        }
        // A zero change mask means nothing is reported as unchanged to the callee.
        AltNavEffectScreen(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
