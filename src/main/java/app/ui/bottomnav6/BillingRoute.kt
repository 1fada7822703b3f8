package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.ui.navigation.AutomaticContributionsHost

/**
 * The billing route: the recurring contributions drawn from a bank account (AutomaticContributionsHost), which no other route draws.
 */
internal class BillingRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Gets the root graph's controller, so its navigation uses the back stack AppNavHost
        // built.
        AutomaticContributionsHost(navController)
    }
}
