/*
 * Wraps ComplianceScreen as destination content. The class has the composable
 * (AnimatedContentScope, NavBackStackEntry) signature, ignores both arguments and passes only its
 * NavHostController to ComplianceScreen.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.compliance.screen.ComplianceScreen

internal class ScreenRoute12(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ComplianceScreen(navController)
    }
}
