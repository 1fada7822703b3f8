/*
 * Holds the session contract types: the events the screen sends, the state it draws from, and a
 * dialog effect.
 */
package app.ui.session

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class SessionTimer {
	sealed class SessionEvent : UiEvent {
		/**
		 * Set to true on the observed lifecycle's ON_PAUSE and to false on its ON_RESUME.
		 */
		data class AppBackgroundChanged(val isInBackground: Boolean) : SessionEvent()
		data object KeepSignedIn : SessionEvent()
		data object SignOut : SessionEvent()
	}

	data class SessionState(
		val isLoading: Boolean,
		val showTimeoutWarning: Boolean,
		val isAppInBackground: Boolean,
		val appBackgroundedTimeStamp: Long
	) : UiState

	sealed class DialogState : UiEffect {
		sealed class DialogActive : DialogState() {
			data object Expired : DialogActive()
		}
	}
}
