/*
 * Supplies the content of a navigation destination that hosts a second level of navigation. It
 * calls NavigationHost with the outer controller, a nested controller created here, and two
 * callbacks that write into MutableState objects the caller owns. One callback flips the API
 * modifier button visibility and the other stores the current bottom route. The
 * AnimatedContentScope and NavBackStackEntry arguments are not used.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ui.navigation12.NavigationHost
import runtime.strings.StringDecoder

internal class MainNavHostContent(
    private val navController: NavHostController,
    private val isApiModifierButtonVisible: MutableState<Boolean>,
    private val currentBottomRoute: MutableState<String>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Kept across recompositions of this destination and separate from navController, so the
        // nested back stack has its own history.
        val nestedNavController = rememberNavController()

        // Keyed on the state object, so the lambda stays the same instance across recompositions;
        // each long press flips the flag, for example false to true.
        val toggleApiModifierButton = remember(isApiModifierButtonVisible) {
            {
                isApiModifierButtonVisible.value = !isApiModifierButtonVisible.value
                Unit
            }
        }

        // Same keying; any non-null route is written unchanged.
        val onBottomRouteChanged = remember(currentBottomRoute) {
            { route: String? ->
                // A null route is replaced by a fixed fallback value
                currentBottomRoute.value = route ?: StringDecoder.decode("YoNrr")
                Unit
            }
        }

        NavigationHost(
            navController = navController,
            bottomNavController = nestedNavController,
            onHeaderTitleNameLongPress = toggleApiModifierButton,
            onRouteChanged = onBottomRouteChanged
        )
    }
}
