package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.navigation6.observeNavigationEffects

import runtime.strings.StringDecoder

/**
 * Navigation destination content that runs [observeNavigationEffects].
 */
internal class NavScreenContent30(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * This destination runs navigation effects observation; the scope and entry are accepted but
     * ignored.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Paired with the end below; both run only while tracing is active, so sections never
            // open unbalanced.
            traceEventStart(
                1486508530,
                changed,
                -1,
                StringDecoder.decode("YoN0a")
            )
        }
        // The controller is forwarded unchanged with the caller's composer and a zero change mask.
        observeNavigationEffects(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
