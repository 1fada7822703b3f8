/*
 * Composes BottomNav for a destination with the stored controller, a do-nothing callback and
 * false. The animation scope and back-stack entry are not read.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.bottomnav.BottomNav
import runtime.strings.StringDecoder

internal class DialogRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No-op callback, remembered so the same instance survives recomposition
        val onMoreClick: () -> Unit = remember { {} }
        // Named and positional arguments are mixed here, so this compiles only while onClose stays
        // BottomNav's second parameter and false fills the third.
        BottomNav(
            navController,
            onClose = onMoreClick,
            false
        )
    }
}
