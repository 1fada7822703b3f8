package app.ui.session

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.mobile.core.platform.events.RegistryImpl
import app.support.RunningApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The inactivity warning and sign-out (the session timer), from the app's graph on Robolectric's main looper, whose
 * clock the test moves on. Keeping signed in refreshes the session through the server stand-in's keep-alive.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SessionViewModelTest {
    /**
     * testMain = false runs on Robolectric's main looper, whose clock idle() moves.
     */
    @get:Rule
    val app = RunningApp(testMain = false)
    private val viewModel by lazy { app.viewModel<SessionViewModel>() }
    /**
     * Collection starts on first access. Main.immediate adds effects emitted on the main looper
     * without waiting for another turn.
     */
    private val effects by lazy {
        val effect = viewModel.effect
        mutableListOf<SessionTimer.DialogState>().also { list ->
            CoroutineScope(Dispatchers.Main.immediate).launch { effect.collect { list += it } }
        }
    }

    /**
     * idleFor runs every task due within the given minutes. idle(0) runs only those already due.
     */
    private fun idle(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    /** Sign-out clears the file cache on the IO dispatcher, so the Expired effect follows on a later main-looper turn. */
    private fun awaitSignOut() {
        // 250 tries of 20 ms give up after about 5 s without failing. The assertion that follows
        // then reports a missing effect.
        repeat(250) {
            idle(0)
            if (effects.isNotEmpty()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun inactivityWarnsAndKeepSignedInRefreshesAndRestartsTheWait() {
        // Touching the list starts the collector before any effect can be emitted.
        effects.clear()
        RegistryImpl.startAppActivityTimeoutTimer() // as sign-in starts it
        // The warning is not shown at 12 minutes. The next step shows it at 13.
        idle(12)
        assertFalse(viewModel.viewState.value.showTimeoutWarning)
        idle(1)
        assertTrue(viewModel.viewState.value.showTimeoutWarning)

        viewModel.setEvent(SessionTimer.SessionEvent.KeepSignedIn)
        idle(0)
        assertFalse(viewModel.viewState.value.showTimeoutWarning)

        // Keeping signed in restarts the full 13-minute wait.
        idle(13)
        assertTrue(viewModel.viewState.value.showTimeoutWarning)
    }

    @Test
    fun signOutFromTheWarningClearsTheSessionAndEndsTheTimer() {
        effects.clear()
        RegistryImpl.startAppActivityTimeoutTimer()
        idle(13)
        viewModel.setEvent(SessionTimer.SessionEvent.SignOut)
        awaitSignOut()
        assertEquals(listOf(SessionTimer.DialogState.DialogActive.Expired), effects)
        // Thirty more minutes bring no second Expired, because the timer has ended.
        idle(30)
        assertEquals(1, effects.size)
    }

    @Test
    fun anUnansweredWarningSignsOutAfterTwoMinutes() {
        effects.clear()
        RegistryImpl.startAppActivityTimeoutTimer()
        idle(13)
        assertTrue(viewModel.viewState.value.showTimeoutWarning)
        // One minute after the warning the member is still signed in. The sign-out comes at the
        // second minute.
        idle(1)
        assertTrue(effects.isEmpty())
        idle(1)
        awaitSignOut()
        assertFalse(viewModel.viewState.value.showTimeoutWarning)
        assertEquals(listOf(SessionTimer.DialogState.DialogActive.Expired), effects)
    }
}
