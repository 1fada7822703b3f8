/*
 * Keeps a token refresh repeating on a fixed delay for as long as the service lives. onCreate
 * posts a Runnable on the main-thread Handler. Each run launches DashboardActions.refreshToken on
 * an IO coroutine and re-posts itself. onDestroy removes the pending post and cancels the
 * MainScope.
 */
package app.main

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.example.app.ui.dashboard.DashboardActions
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

class TokenRefreshService : Service(), CoroutineScope by MainScope() {
    private val dashboardUseCase: DashboardActions by inject()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in startRepeatingTask during onCreate, which must happen before
     * refreshTokenAndReschedule or onDestroy read it.
     */
    private lateinit var runnable: Runnable

    // Refreshes the token in the background and schedules the next run in 150 seconds
    private fun refreshTokenAndReschedule() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                dashboardUseCase.refreshToken()
                Timber.i("RefreshTokenService: Token refreshed")
            } catch(ex: Exception) {
                Timber.i("${StringDecoder.decode("YYZF2")}$ex")
            }
        }
        // Posted right after launching, not after the refresh finishes, so a slow refresh does not
        // delay the next run and runs may overlap.
        handler.postDelayed(runnable, 150000)
    }

    private fun startRepeatingTask() {
        runnable = Runnable {
            refreshTokenAndReschedule()
        }
        // The first run happens on the next main-loop pass, not after a delay.
        handler.post(runnable)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startRepeatingTask()
    }

    override fun onDestroy() {
        // Removing the pending callback ends the cycle. A refresh already running in its own IO
        // scope is not touched by cancelling the MainScope below.
        handler.removeCallbacks(runnable)
        cancel()
        super.onDestroy()
    }
}
