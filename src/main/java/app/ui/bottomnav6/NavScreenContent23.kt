package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.navigation.NavigationContent

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavigationContent].
 */
internal class NavScreenContent23(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Parameter order follows the implemented function type; reordering breaks the override. Only
     * the controller and composer are used.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // Start and end are both guarded by the same trace check, keeping trace sections
            // balanced when tracing is off.
            traceEventStart(
                -1551236978,
                changed,
                -1,
                StringDecoder.decode("YoN06")
            )
        }
        // A zero change mask means the callee does not skip based on caller knowledge of the
        // controller.
        NavigationContent(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
