/*
 * Tracks session timeout for an MVI screen and signs the user out when needed. From init it
 * collects background events from the handler, and it handles UI events through handleEvents. Both
 * paths share the state: the background flag, the time the app went to the background, the warning
 * flag and the loading flag. On return to the foreground, the stored time decides whether the
 * session ends. signOut clears app data and emits an Expired dialog effect. refreshSession hides
 * the warning, resets the timeout timer and refreshes the token.
 */
package app.ui.session

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.MainApplication
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.example.app.ui.dashboard.DashboardActions
import com.example.app.common.events.BackgroundEventHandler
import kotlinx.coroutines.launch

class SessionViewModel(
    private val appBackgroundEventHandler: BackgroundEventHandler,
    private val dashboardUseCase: DashboardActions,
    private val appDataUseCase: AppDataCleaner,
    private val timeRepository: DateHelper,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<SessionTimer.SessionEvent, SessionTimer.SessionState, SessionTimer.DialogState>(analytics, savedStateHandle) {

    init {
        // The collection runs for as long as viewModelScope lives, so these events keep being
        // handled until the view model is cleared.
        viewModelScope.launch {

            appBackgroundEventHandler.listenForInactiveTimeout().collect {
                when (it) {
                    BackgroundEventHandler.AppBackgroundEvent.BackgroundEvent -> {
                        signOutIfForeground()
                    }
                    BackgroundEventHandler.AppBackgroundEvent.ForegroundEvent -> {
                        // The warning appears only when the state says the app is in the
                        // foreground. An event that arrives while backgrounded changes nothing.
                        lockSession()
                    }
                    BackgroundEventHandler.AppBackgroundEvent.TimeoutSignOutEvent -> {
                        signOut()
                    }
                }
            }
        }
    }

    private fun refreshSession() {
        viewModelScope.launch {
            // The lock is lifted at once. isLoading stays true until refreshToken returns.
            setState {
                copy(
                    isLoading = true,
                    showTimeoutWarning = false
                )
            }
            appBackgroundEventHandler.resetTimeoutTimer()
            dashboardUseCase.refreshToken()

            setState {
                copy(
                    isLoading = false,
                )
            }

        }
    }

    private fun lockSession(){
        if (!viewState.value.isAppInBackground) {
            setState {
                copy(
                    showTimeoutWarning = true
                )
            }
        }
    }

    private fun handleAppVisibility(isBackgrounded: Boolean) {
        setState {
            copy(isAppInBackground = isBackgrounded)
        }
        if (isBackgrounded) {
            //Save the time the screen went to the background, unless a chat or marketplace webview is open
            if(MainApplication.isIntercomChatOpen || MainApplication.isMarketplaceWebviewOpen){
                // A zero timestamp turns off the elapsed-time check on return, because that check
                // needs a value above 0.
                setState {
                    copy(
                        appBackgroundedTimeStamp = 0
                    )
                }
                refreshSession()
            } else {
                setState {
                    copy(
                        appBackgroundedTimeStamp = timeRepository.getCurrentTimeMillis()
                    )
                }
            }
        } else {
            // Minutes are found by integer division. For example, 420000 ms gives 7 minutes and
            // signs out, while 359999 ms gives 5 minutes and keeps the session. Both branches sign
            // out, so any value of 6 or more ends the session.
            if(viewState.value.appBackgroundedTimeStamp > 0) {
                val currentTimeStamp = System.currentTimeMillis()
                val minutesInBackground =
                    (currentTimeStamp - viewState.value.appBackgroundedTimeStamp)/ 1000 / 60
                when {
                    minutesInBackground in 6..14 -> {
                        signOut()
                    }

                    minutesInBackground > 14 -> {
                        signOut()
                    }
                }
            }
            // The timestamp is cleared on every return, so a later foreground event cannot measure
            // from an old background time.
            setState {
                copy(
                    appBackgroundedTimeStamp = 0
                )
            }
        }
    }

    private fun signOutIfForeground() {
        //Signs the user out only while the app is in the foreground
        if (!viewState.value.isAppInBackground) {
            signOut()
        }
    }

    private fun signOut() {
        viewModelScope.launch {
            // The warning is hidden first, and the Expired effect is set only after clearAppData
            // has been called.
            setState { copy(showTimeoutWarning = false) }
            appDataUseCase.clearAppData()
            setEffect {
                SessionTimer.DialogState.DialogActive.Expired
            }
        }
    }

    override fun handleEvents(event: SessionTimer.SessionEvent) {
        when (event) {
            is SessionTimer.SessionEvent.AppBackgroundChanged -> {
                handleAppVisibility(event.isInBackground)
            }

            SessionTimer.SessionEvent.SignOut -> {
                signOut()
            }

            SessionTimer.SessionEvent.KeepSignedIn -> {
                refreshSession()
            }
        }
    }

    /**
     * The initial timestamp of 0 means a foreground event before any background event skips the
     * timeout check.
     */
    override fun setInitialState() =
        SessionTimer.SessionState(
            showTimeoutWarning = false,
            isLoading = false,
            isAppInBackground = false,
            appBackgroundedTimeStamp = 0
        )
}
