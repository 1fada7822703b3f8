/*
 * Shows the session-timeout UI from a SessionState and sends user choices and app
 * foreground/background changes back as SessionEvents. A loading dialog appears while isLoading is
 * true. While showTimeoutWarning is true, a confirm dialog appears: confirming sends KeepSignedIn
 * and dismissing sends SignOut. A lifecycle observer stays attached for as long as this screen is
 * composed.
 */
package app.ui.session

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import app.ui.components.NavDialog

@Composable
fun SessionTimeoutScreen(
	state: State<SessionTimer.SessionState>,
	onEvent: (SessionTimer.SessionEvent) -> Unit
) {
	if (state.value.isLoading) {
		NavDialog()
	}

	// The two checks are independent, so the loading dialog and the warning can both show at once.
	if (state.value.showTimeoutWarning) {
		val header = stringResource(R.string.in_activity_session_timer_header)
		val body = stringResource(R.string.in_activity_session_timer_body)
		val keepSignedIn = stringResource(R.string.in_activity_session_dialog_keepme_signed_in)
		val signOut = stringResource(R.string.in_activity_session_dialog_sign_out)
		AlertDialogHost(
			ConfirmDialogData(
				header, body,
				keepSignedIn, signOut,
				onConfirm = { onEvent(SessionTimer.SessionEvent.KeepSignedIn) },
				onDismiss = { onEvent(SessionTimer.SessionEvent.SignOut) }
			)
		)
	}

	// This runs on every composition, whatever dialogs are showing, so background tracking never
	// pauses.
	ObserveAppLifecycle(onEvent)
}

@Composable
private fun ObserveAppLifecycle(onEvent: (SessionTimer.SessionEvent) -> Unit) {
	val lifecycleOwner = LocalLifecycleOwner.current

	// The effect is keyed on the lifecycle owner, so a new owner gets its own observer and the old
	// observer is removed.
	DisposableEffect(lifecycleOwner) {
		// Pause/resume of the owner marks the app as going to or returning from the background
		val observer = LifecycleEventObserver { _, event ->
			when (event) {
				Lifecycle.Event.ON_PAUSE -> onEvent(SessionTimer.SessionEvent.AppBackgroundChanged(true))
				Lifecycle.Event.ON_RESUME -> onEvent(SessionTimer.SessionEvent.AppBackgroundChanged(false))
				else -> Unit
			}
		}

		lifecycleOwner.lifecycle.addObserver(observer)

		// Without this removal, lifecycle events would keep reaching onEvent after the screen
		// leaves composition.
		onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
	}
}
