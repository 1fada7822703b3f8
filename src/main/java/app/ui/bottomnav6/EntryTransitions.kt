package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import app.ui.screens.login.LoginContent

object EntryTransitions {
	// Cached composable content for the navigation destination that shows the login screen.
	internal val loginDestination: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit =
		{ _: AnimatedContentScope, _: NavBackStackEntry ->
			// Both entry parameters are ignored, so the login screen renders the same regardless
			// of the back stack entry.
			LoginContent()
		}
}
