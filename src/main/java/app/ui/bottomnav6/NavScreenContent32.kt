package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.compliance.screen.ComplianceScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [ComplianceScreen].
 */
internal class NavScreenContent32(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Required destination signature; only the stored controller is used, passed through to the
     * screen.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The per-destination key separates this section from other destinations; -1 gives no
            // source info.
            traceEventStart(
                -443993296,
                changed,
                -1,
                StringDecoder.decode("YoN7x")
            )
        }
        // The caller's composer is reused, and flags of 0 mark nothing as known unchanged.
        ComplianceScreen(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
