/*
 * Listens for configuration change requests and, when the trigger list contains SHARED_SESSION or
 * SHARED_DEVICE, tears down the current interaction tracking and starts collection again. The
 * teardown re-traverses the current activity's decor view with a true flag and hands the window
 * its original callback back under the interceptor's lock. It then stops and clears the file
 * observers and clears the tracked items and the active target. Collection restarts only if the
 * SDK is enabled, with events routed through an EventForwarder. One shared instance is kept
 * through getInstance.
 */
package sdk.collector

import android.content.Context
import android.view.ViewGroup
import app.config.changes.ConfigChangeManager
import collectables.Collectables.Collectable as Trigger
import config.RiskIdConfigManager
import runtime.strings.StringDecoder
import com.obridex.accountprotection.collection.dynamic.InteractionCollector as InteractionTracker
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import kotlin.concurrent.withLock

/**
 * InteractionCollector
 *
 * @desc Stops and restarts interaction tracking when the settings report a matching trigger.
 */
class InteractionCollector(context: Context) : ConfigChangeManager.ConfigChangeListener {

    /**
     * When true, configuration change requests are only logged and otherwise ignored.
     */
    var disabled = false

    val collector: InteractionTracker = InteractionTracker(context)

    companion object {

        private var instance: InteractionCollector? = null

        // The context passed on the first call is the one kept; later calls return that instance
        // and ignore their argument.
        fun getInstance(context: Context): InteractionCollector {
            if (instance == null) {
                instance = InteractionCollector(context)
            }
            return instance!!
        }
    }

    val appContext: Context

    override fun onReset() {
        // Stub
    }

    override fun onConfigurationChangeRequests(trigger: java.util.ArrayList<Trigger>) {
        TSLog.d(appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0x6"))

        if (disabled) {
            return
        }

        // Only these two triggers start the stop-and-restart; any other list stops after the first
        // log line.
        if (trigger.contains(Trigger.SHARED_SESSION) || trigger.contains(Trigger.SHARED_DEVICE)) {
            TSLog.d(collector.context, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0xF"))

            // Stop the current tracking
            val tracker = collector.touchTracker
            if (tracker != null) {
                val activity = tracker.currentActivityRef?.get()
                if (activity != null) {
                    val window = activity.window
                    if (window != null) {
                        TSLog.d(tracker.appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0x5"))
                        tracker.traverseViews(window.decorView as ViewGroup, true)
                    } else {
                        TSLog.w(tracker.appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0xM"))
                    }
                    TSLog.d(tracker.appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0xm"))
                    val interceptor = tracker.interactionCallback
                    if (interceptor != null) {
                        val activityWindow = activity.window
                        interceptor.lock.withLock {
                            // Give the original callback back to the window
                            if (interceptor.counter == 2 && activityWindow != null) {
                                val original = interceptor.delegate
                                if (original != null) {
                                    activityWindow.callback = original
                                    interceptor.delegate = null
                                }
                            }
                            interceptor.counter = 3
                        }
                    }
                    TSLog.d(tracker.appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0xV"))
                    val fileMonitor = tracker.fileMonitor
                    if (fileMonitor != null) {
                        TSLog.d(tracker.appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0xu"))
                        for (observer in fileMonitor.observers) {
                            observer.stopWatching()
                        }
                        fileMonitor.observers.clear()
                    }
                }
                // Cleared even when the activity reference is gone, so no earlier target outlives
                // the teardown.
                tracker.trackedItems.clear()
                tracker.activeTarget = null
            }

            TSLog.d(appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0xB"))
            if (RiskIdConfigManager.getInstance(appContext).isSdkEnabled()) {
                TSLog.d(appContext, TSModuleInfoRiskIDImp, StringDecoder.decode("Y0xn"))
                // A new EventForwarder is created on each restart.
                collector.collectAll(null, EventForwarder(this))
            }
        }
    }

    init {
        // Only the application context is stored, so the shared instance holds no activity.
        appContext = context.getApplicationContext()
    }
}
