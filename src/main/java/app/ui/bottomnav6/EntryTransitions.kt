package app.ui.bottomnav6

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry

import com.finance.app.ui.auth.login.LoginContent

import runtime.strings.StringDecoder

object EntryTransitions {
	// Cached composable content for the navigation destination that shows the login screen.
	internal val loginDestination: (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit = composableLambdaInstance(
		-1078959229,
		false,
		{ _: AnimatedContentScope,
			_: NavBackStackEntry,
			composer: Composer,
			changed: Int ->
			if (isTraceInProgress()) {
				// The trace key must match the group key passed to composableLambdaInstance so
				// tracing ties this section to the same lambda.
				traceEventStart(-1078959229, changed, -1, StringDecoder.decode("YoNBC"))
			}
			// Both entry parameters are ignored, so the login screen renders the same regardless
			// of the back stack entry.
			LoginContent(composer, 0)
			// Closes the trace section only when one was opened above.
			if (isTraceInProgress()) {
				traceEventEnd()
			}
		},
	) as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
}
