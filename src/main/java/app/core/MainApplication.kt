/*
 * Serves as the application entry point and sets up startup hooks, logging, Intercom, Koin
 * dependency injection and Dynatrace privacy options when the process starts. The companion's
 * initializer runs SecurityInit when the class is loaded, before any instance exists. onCreate
 * then runs its steps in a fixed order: AgentInit and the callback hook, then logging, Intercom
 * and Koin. Last, it reads the Koin container from a background coroutine to resolve Retrofit.
 */
package app.core

import android.app.Application
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.callback.Callback
import com.example.app.di.util.logging.LogTree
import app.di.viewmodel.getAppModules
import io.intercom.android.sdk.Intercom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.mp.KoinPlatform
import protection.runtime.startup.AgentInit
import protection.runtime.startup.SecurityInit
import runtime.strings.StringDecoder
import retrofit2.Retrofit
import timber.log.Timber

class MainApplication : Application() {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and the IO dispatcher keeps
     * that work off the main thread.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        init {
            SecurityInit.initialize()
        }

        // These mutable process-wide flags can be read and written from anywhere through the
        // companion object.
        var isIntercomChatOpen = false
        var isMarketplaceWebviewOpen = false
    }

    @OptIn(KoinInternalApi::class)
    override fun onCreate() {
        // These run before super.onCreate, so both hooks receive the application before any other
        // setup.
        AgentInit.attach(this)
        Callback.onCreate(this)

        super.onCreate()
        Timber.plant(LogTree())
        Timber.i(StringDecoder.decode("Y0eo"))

        Intercom.initialize(this, StringDecoder.decode("Y0e6"), StringDecoder.decode("Y0eF"))
        Intercom.setLogLevel(8)
        Intercom.client().loginUnidentifiedUser()
        Intercom.client().setInAppMessageVisibility(Intercom.GONE)

        startKoin {
            androidLogger(Level.NONE)

            androidContext(this@MainApplication)
            modules(getAppModules())
        }

        // Builds the Retrofit instance on a background thread
        applicationScope.launch {
            // This requires startKoin above to have finished, because it reads the global Koin
            // instance.
            KoinPlatform.getKoin().scopeRegistry.rootScope.get<Retrofit>()
        }

        Dynatrace.applyUserPrivacyOptions(
            UserPrivacyOptions.builder()
                .withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
                .withCrashReportingOptedIn(true)
                .withCrashReplayOptedIn(true)
                .build()
        )
    }

    override fun onTerminate() {
        Timber.i(StringDecoder.decode("Y0e5"))
        super.onTerminate()
    }
}
