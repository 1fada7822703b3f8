/*
 * Hosts the app's single Compose screen. onCreate installs a timed splash screen, sets the default
 * locale to US, applies FLAG_SECURE to the window and reads the launching intent. It then renders
 * AppNavHost inside AppTheme with an SSO token request, a push-notification result and the login
 * state. Intent parsing and the mock-data choice both go through the injected LoginIntentHandler,
 * which the setContent block and ssoLoginToken share. Most lifecycle callbacks report to
 * ActivityHolder before calling super and then log through Timber, while touch callbacks go to
 * TouchEventDispatcher before the framework sees them.
 */
package app.main

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.view.MotionEvent
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import ixvora.n739h8.nZDmA2.R
import app.mobile.client.data.api.auth.TokenRequest
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.login.intent.LoginIntentHandler
import app.ui.bottomnav6.AppNavHost
import app.ui.theme.AppTheme
import app.ui.theme.BorderWidth
import core.util.ObjectEquality
import app.startup.ActivityHolder
import runtime.strings.StringDecoder
import app.touch.TouchEventDispatcher
import app.window.WindowUtils
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Locale

class MainActivity : FragmentActivity() {
    /**
     * Koin resolves these three fields lazily on first access, so they can be used from onCreate
     * onward.
     */
    private val intentUseCase: LoginIntentHandler by inject()
    private val qualtricsProvider: QualtricsBridge by inject()
    private val loginUseCase: LoginUseCase by inject()

    /**
     * Adds a red border of BorderWidth around the safe-drawing area only in mock-data mode, which
     * marks that mode on screen; otherwise it applies just the safe-drawing padding.
     */
    private fun getModifier(useMockData: Boolean): Modifier {
        return if (useMockData) {
            Modifier
                .safeDrawingPadding()
                .border(BorderWidth, Color.Red)
        } else {
            Modifier.safeDrawingPadding()
        }
    }

    // Keeps the splash screen on screen for the configured duration
    private fun setupSplashScreen() {
        // This runs before super.onCreate, because onCreate calls setupSplashScreen first, as the
        // splash screen library expects.
        val splashScreen = installSplashScreen()
        var keepSplashOpened = true
        val duration = resources.getInteger(R.integer.splash_screen_duration).toLong()
        // The system polls this condition while the splash is shown, and it reads the captured
        // local var. For example, a resource value of 1000 keeps the splash up for about one
        // second after this call, until the delayed runnable clears the flag.
        splashScreen.setKeepOnScreenCondition { keepSplashOpened }
        Handler(Looper.getMainLooper()).postDelayed(
            { keepSplashOpened = false },
            duration,
        )
    }

    /**
     * US Locale is required across app
     */
    private fun setUsLocale() {
        val defaultLocale = Locale.getDefault()
        // Returns early when the default is already US, so the configuration is left untouched.
        if (ObjectEquality.areEqual(defaultLocale, Locale.US)) return

        Locale.setDefault(Locale.US)
        val resources = this.resources
        val config = resources.configuration
        config.setLocale(Locale.US)
        @Suppress("unused")
        val context =
            this.createConfigurationContext(config)
    }

    /**
     * Returns null for a null URL or for one the handler does not treat as an SSO login; otherwise
     * the handler extracts the token request from the URL string.
     */
    private fun ssoLoginToken(intentUrl: String?): TokenRequest? {
        return intentUrl?.let {
            if (intentUseCase.isIntentForSsoLogin(intentUrl)) {
                intentUseCase.getLoginTokenFromIntent(intentUrl)
            } else {
                null
            }
        }
    }

    /**
     * A true result from TouchEventDispatcher counts as consumed, so super's normal view dispatch
     * is skipped entirely.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!TouchEventDispatcher.dispatchTouchEvent(ev)) {
            return super.dispatchTouchEvent(ev)
        }

        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.i(StringDecoder.decode("YYZmy"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHolder.onCreate(this, savedInstanceState)
        setupSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        Timber.i(StringDecoder.decode("YYZm8"))
        setUsLocale()

        // Passes FLAG_SECURE as both the value and the mask, so only that bit of the window flags
        // changes.
        WindowUtils.setFlags(window, FLAG_SECURE, FLAG_SECURE)

        // Both intent values are read once here, outside composition, and captured by the content
        // lambda below.
        val intentData = intent.dataString
        val authReqIdData = intentUseCase.isIntentForMosaicPushNotification(intent.extras)
        setContent {
            val koin = getKoin()
            // Computed inside the composable content, so it is re-evaluated on each recomposition
            // rather than once per onCreate.
            val shouldUseMockData = intentUseCase.shouldUseMockData(intentData, koin)

            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    val tokenRequest = ssoLoginToken(intentData)
                    val modifier = getModifier(shouldUseMockData)
                    val isLoggedIn = loginUseCase.isLoggedIn

                    Box(
                        modifier = modifier,
                        contentAlignment = Alignment.TopStart,
                    ) {
                        AppNavHost(
                            tokenRequest = tokenRequest,
                            ciba = authReqIdData,
                            showInitialLogin = isLoggedIn,
                        )
                    }
                }
            }
        }
        qualtricsProvider.qualtricsInitialize()
        // setHideOverlayWindows exists only from API 31, hence the version check; it asks the
        // system to hide non-system overlay windows over this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.setHideOverlayWindows(true)
        }
    }

    override fun onDestroy() {
        // Here and in every other callback that uses ActivityHolder, the holder is notified before
        // super, so it sees each transition before the framework handles it.
        ActivityHolder.onDestroy(this)
        super.onDestroy()
        Timber.i(StringDecoder.decode("YYZmk"))
    }

    override fun onPause() {
        ActivityHolder.onPause(this)
        super.onPause()
        Timber.i(StringDecoder.decode("YYZmQ"))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Timber.i(StringDecoder.decode("YYZmr"))
    }

    override fun onResume() {
        ActivityHolder.onResume(this)
        super.onResume()
        Timber.i(StringDecoder.decode("YYZmW"))
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        Timber.i(StringDecoder.decode("YYZmb"))
    }

    override fun onStart() {
        ActivityHolder.onStart(this)
        super.onStart()
        Timber.i(StringDecoder.decode("YYZmU"))
    }

    override fun onStop() {
        ActivityHolder.onStop(this)
        super.onStop()
        Timber.i(StringDecoder.decode("YYZmA"))
    }

    /**
     * Follows the same rule as dispatchTouchEvent: super handles only the events the dispatcher
     * leaves unconsumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!TouchEventDispatcher.onTouchEvent(event)) {
            return super.onTouchEvent(event)
        }

        return true
    }

    /**
     * Reports each user interaction to ActivityHolder before the default handling runs.
     */
    override fun onUserInteraction() {
        ActivityHolder.onUserInteraction(this)
        super.onUserInteraction()
    }
}
