package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import ixvora.n739h8.nZDmA2.ui.navigation.handleProfileEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [handleProfileEffects].
 */
internal class NavScreenContent26(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * This destination runs profile effects instead of drawing a screen; only the controller and
     * composer are used.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The -1 argument supplies no extra source info; the key and decoded name identify
            // this section.
            traceEventStart(
                1995461227,
                changed,
                -1,
                StringDecoder.decode("YoNp1")
            )
        }
        // If this call throws, the trace end below is skipped and the section stays open.
        handleProfileEffects(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
