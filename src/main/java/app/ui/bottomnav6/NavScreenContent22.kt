package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.navigation.NavigationHost

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavigationHost].
 */
internal class NavScreenContent22(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * The scope and entry arrive to fit the destination signature but are ignored; only the stored
     * controller reaches the callee.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The key is a fixed per-destination identifier; -1 means no source-location info is
            // passed with this trace section.
            traceEventStart(
                1561497583,
                changed,
                -1,
                StringDecoder.decode("YoNBB")
            )
        }
        // The composer is handed straight through, so this call composes inside the caller's
        // group; a 0 flag reports nothing as already known to be stable.
        NavigationHost(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
