/*
 * Shows ConsentForm with the stored controller and an optional string argument read from the
 * back-stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.consent.form.ConsentForm
import runtime.strings.StringDecoder

internal class OptionalArgRouteScreen(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ConsentForm(
            navController,
            backStackEntry.arguments?.getString(StringDecoder.decode("YoNV4")))
    }
}
