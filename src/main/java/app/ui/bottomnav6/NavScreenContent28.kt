package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.example.app.ui.screens.navigation6.NavigationScreen

import runtime.strings.StringDecoder

/**
 * Navigation destination content that shows [NavigationScreen].
 */
internal class NavScreenContent28(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry, Composer?, Int) -> Unit {

    /**
     * Scope and entry are required by the destination signature but this body reads neither.
     */
    override fun invoke(
        AnimatedContent: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer?,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            // The integer key must differ across destinations so their trace sections can be told
            // apart.
            traceEventStart(
                64959401,
                changed,
                -1,
                StringDecoder.decode("YoNoH")
            )
        }
        // The caller's composer is reused, so this screen's state lives in the destination's
        // composition.
        NavigationScreen(navController,composer,0);
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
