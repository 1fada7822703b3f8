/*
 * Destination content that composes BankLinkScreen and passes it the stored controller
 * positionally; the scope and back stack entry given to invoke are ignored.
 */
package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.ui.plaidlink.BankLinkScreen

import runtime.strings.StringDecoder


// Inbox destination content
internal class BottomNavInboxContent(
    private val bottomNavController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The controller is the only input, so what this shows does not depend on the entry's
        // arguments.
        BankLinkScreen(bottomNavController)
    }
}
