package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.navigation.handleSignInEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [handleSignInEffects].
 */
internal class NavScreenContent24(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * This destination runs an effects handler rather than a screen; the scope and entry are
     * unused.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Each destination uses its own integer key so trace sections from different
            // destinations stay distinct.
            traceEventStart(
                -369004243,
                changed,
                -1,
                StringDecoder.decode("YoNiJ")
            )
        }
        // Passing 0 as the flags means no argument is marked unchanged, so skipping is left to the
        // callee's own comparisons.
        handleSignInEffects(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
