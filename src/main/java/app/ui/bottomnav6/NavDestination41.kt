/*
 * Makes HandleEffects usable as destination content, the instance being itself the composable
 * function of animation scope and back stack entry.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.navigation.contact.effect.HandleEffects

import runtime.strings.StringDecoder

/** Destination wrapper for HandleEffects. */
internal class NavDestination41(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // HandleEffects sees only the stored controller; both invoke parameters are dropped, so no
        // per-entry data flows through this wrapper.
        HandleEffects(navController)
    }
}
