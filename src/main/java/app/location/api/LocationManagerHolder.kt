/*
 * Keeps one process-wide location reporter, built from the Application, that wraps a location
 * collector. It checks whether a feature is enabled in the stored risk configuration. It also
 * turns a session location into a timestamped risk event for the events manager. Callers get the
 * shared instance through getInstance.
 */
package app.location.api

import android.app.Application
import android.content.Context
import config.RiskIdConfigManager as ConfigurationStore
import app.location.model.LocationRiskEvent
import a.SessionInfo
import runtime.strings.StringDecoder
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager
import com.obridex.accountprotection.collection.datamanagement.location.SdkLocationFetchConfig as LocationCollector
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog

internal class LocationManagerHolder(app: Application) : LocationEventReporter {

    private val context: Context
    private val locationCollector: LocationCollector

    init {
        this.context = app
        this.locationCollector = LocationCollector(app)
    }

    override fun getLocationCollector(): LocationCollector {
        return locationCollector
    }

    /**
     * A null feature set from the configuration store counts as disabled rather than failing.
     */
    override fun isRiskEnabled(): Boolean {
        val features = ConfigurationStore.getInstance(context).enabledFeatures
        return features?.contains(StringDecoder.decode("Y0QR")) ?: false
    }

    override fun submitEvent(location: SessionInfo) {
        // Logs the collector's current fetch strategy and timeout before each submission, so the
        // log shows the settings in force for this event.
        TSLog.d(
            context,
            TSModuleInfoRiskIDImp,
            StringBuilder(StringDecoder.decode("Y0QC")).apply {
                append(locationCollector.getFetchStrategy().value)
                append(StringDecoder.decode("Y0Ql"))
                append(locationCollector.getFetchTimeout())
                append(StringDecoder.decode("Y0QH"))
            }.toString()
        )
        // The timestamp is taken at submission time, not at fetch time.
        val riskEvent = LocationRiskEvent(System.currentTimeMillis(), location)
        // Only valid locations get the detailed log line, but the event below is triggered either
        // way.
        if (location.isValid()) {
            TSLog.d(context, TSModuleInfoRiskIDImp, StringBuilder(StringDecoder.decode("Y0Qv")).append(riskEvent).toString())
        }
        TSEventsManager.getInstance(context).triggerCollectable(riskEvent)
    }

    companion object {
        @Volatile
        private var instance: LocationEventReporter? = null

        /**
         * Double-checked locking: the first Application passed in builds the instance, and later
         * calls ignore their argument.
         */
        fun getInstance(app: Application): LocationEventReporter =
            instance ?: synchronized(this) {
                instance ?: LocationManagerHolder(app).also { instance = it }
            }
    }
}
