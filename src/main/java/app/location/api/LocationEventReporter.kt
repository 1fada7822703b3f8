package app.location.api

import a.SessionInfo
import geolocation.LocationCollectionRequest
import locationconfig.LocationFetchConfig

/**
 * A location collection request that reports what it collects as a risk event: it fetches with the
 * reporter's configuration, runs only while the risk feature is enabled, and submits the location.
 */
interface LocationEventReporter : LocationCollectionRequest {
    fun getLocationCollector(): LocationFetchConfig
    fun isRiskEnabled(): Boolean
    fun submitEvent(location: SessionInfo)

    /**
     * The getter asks getLocationCollector on every access, so each fetch uses the reporter's
     * current configuration.
     */
    override val config: LocationFetchConfig
        get() = getLocationCollector()

    /**
     * With risk off, the request counts as disabled.
     */
    override fun isDisabled(): Boolean = !isRiskEnabled()

    /** A fetch that found nothing has nothing to report. */
    override fun onLocationResult(location: SessionInfo?) {
        location?.let { submitEvent(it) }
    }
}
