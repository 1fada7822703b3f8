package com.obridex.accountprotection.collection.datamanagement.location

import android.content.Context
import com.obridex.accountprotection.collection.utils.location.LocationProviderFactory
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import java.util.Date
import kotlinx.coroutines.withTimeoutOrNull
import locationconfig.LocationFetchConfig
import a.SessionInfo

/**
 * Singleton class responsible for fetching device location data.
 *
 * This class provides methods to retrieve location information using different strategies:
 * - Fetching the current location with a timeout
 * - Using the last known location
 * - Using a cached location if it's within a specified time interval
 *
 */
internal class LocationFetcher(
    private val context: Context
) {
    /**
     * Instance of LocationProvider used to access device location services.
     */
    private val locationProvider = LocationProviderFactory.getLocationProvider(context)

    /**
     * Fetches the current device location with a specified timeout.
     *
     * This method first attempts to get the current location with the given timeout.
     * If that times out or fails, it falls back to the last known location.
     *
     * @param timeout Maximum time in milliseconds to wait for current location
     * @return the current or last known location
     */
    private suspend fun getCurrentLocationWithTimeout(timeout: Long): SessionInfo? {
        // Every failure path ends in the last known location, so this returns an error only when
        // the last known lookup itself fails.
        return try {
            TSLog.d(
                context,
                TSModuleInfoRiskIDImp,
                "[location]: Requesting current location with timeout: $timeout milliseconds"
            )
            // withTimeoutOrNull yields null both on timeout and when the provider returns null, so
            // either case takes the last known branch.
            val currentLocation = withTimeoutOrNull(timeout) {
                locationProvider.getCurrentLocation()
            }

            return if (currentLocation != null) {
                TSLog.d(
                    context,
                    TSModuleInfoRiskIDImp,
                    "[location]: Using current location: $currentLocation"
                )
                currentLocation
            } else {
                val lastKnown = locationProvider.getLastKnownLocation()
                TSLog.d(
                    context,
                    TSModuleInfoRiskIDImp,
                    "[location]: Timeout reached, requesting last known location"
                )
                TSLog.d(
                    context,
                    TSModuleInfoRiskIDImp,
                    "[location]: Using last known location: $lastKnown"
                )
                lastKnown
            }
        } catch (e: Exception) {
            // The catch branch calls getLastKnownLocation again; if that also throws, the
            // exception reaches the caller's catch in fetchLocation.
            TSLog.e(
                context,
                TSModuleInfoRiskIDImp,
                "[location]: Error while fetching current location with timeout",
                e
            )
            val lastKnown = locationProvider.getLastKnownLocation()
            TSLog.d(
                context,
                TSModuleInfoRiskIDImp,
                "[location]: Using last known location: $lastKnown"
            )
            lastKnown
        }
    }

    /**
     * Main method to fetch the device location based on the configuration.
     *
     * This method checks the location permission and then fetches the location
     * according to the fetch strategy specified in the configuration.
     *
     * @param config configuration
     * @return Location data based on the configured fetch strategy
     */
    suspend fun fetchLocation(config: LocationFetchConfig): SessionInfo? {
        // Permission is checked before any strategy runs; without it an error SessionInfo is
        // returned instead of null.
        val isPermissionGranted = locationProvider.isPermissionGranted(context)
        TSLog.d(
            context,
            TSModuleInfoRiskIDImp,
            "[location]: Location permission status:${if (isPermissionGranted) "" else " not"} granted"
        )
        if (!isPermissionGranted) {
            return SessionInfo.ErrorFactory.fromException(NoLocationPermissionException())
        }

        return try {
            // Comparison is by object identity for the singleton objects; LastKnown is a data
            // class and needs the type check.
            when (config.getFetchStrategy()) {
                LocationFetchStrategy.ForceCurrentLocation -> {
                    getCurrentLocationWithTimeout(config.getFetchTimeout())
                }

                LocationFetchStrategy.ForceLastKnownLocation -> {
                    val lastKnown = locationProvider.getLastKnownLocation()
                    TSLog.d(
                        context,
                        TSModuleInfoRiskIDImp,
                        "[location]: Using last known location: $lastKnown"
                    )
                    lastKnown
                }

                is LocationFetchStrategy.LastKnown -> {
                    val lastKnown = locationProvider.getLastKnownLocation()
                    // The LastKnown value sets how old the cached location may be; isRecent
                    // decides freshness against it, and the log below treats it as milliseconds.
                    if (lastKnown?.isRecent(config.getFetchStrategy().value) == true) {
                        TSLog.d(
                            context,
                            TSModuleInfoRiskIDImp,
                            "[location]: Last known location is fresh enough, using it"
                        )
                        TSLog.d(
                            context,
                            TSModuleInfoRiskIDImp,
                            "[location]: Using last known location: $lastKnown"
                        )
                        lastKnown
                    } else {
                        // These values are read only for the log message; the fallback below does
                        // not depend on them.
                        val milliseconds = config.getFetchStrategy().value
                        val now = Date()
                        val lastKnownT = lastKnown?.let { Date(it.timestamp) }
                        TSLog.d(
                            context,
                            TSModuleInfoRiskIDImp,
                            "[location]: known location is not valid, interval: $milliseconds, " +
                                    "current time: $now, location time: $lastKnownT"
                        )
                        // Fall back to current location if last known is too old
                        TSLog.d(
                            context,
                            TSModuleInfoRiskIDImp,
                            "[location]: Fallback to current location"
                        )
                        // A stale cache falls back to a fresh request, and that request can still
                        // return the same stale location if it times out.
                        getCurrentLocationWithTimeout(config.getFetchTimeout())
                    }
                }

                else -> {
                    TSLog.d(
                        context,
                        TSModuleInfoRiskIDImp,
                        "[location]: Fallback to current location"
                    )
                    getCurrentLocationWithTimeout(config.getFetchTimeout())
                }
            }
        } catch (e: Exception) {
            TSLog.e(
                context,
                TSModuleInfoRiskIDImp,
                "[location]: Location request failed with error",
                e
            )
            // Exceptions from any strategy, including getFetchStrategy, become an error
            // SessionInfo instead of propagating.
            SessionInfo.ErrorFactory.fromException(e)
        }
    }

    /**
     * Companion object for the LocationFetcher class.
     *
     * This object provides a singleton instance of the LocationFetcher class
     * to ensure that only one instance of the class is created throughout the application.
     */
    internal companion object {
        @Volatile
        private var instance: LocationFetcher? = null

        /**
         * Returns a singleton instance of the LocationFetcher class.
         *
         * @param context The application context to be used for initializing the instance.
         * @return A singleton instance of the LocationFetcher class.
         */
        @JvmStatic
        fun getInstance(context: Context): LocationFetcher {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside the lock prevents two instances being created.
            return instance ?: synchronized(this) {
                // The context from the first call is kept for the life of the singleton; contexts
                // passed later are ignored.
                instance ?: LocationFetcher(context).also { instance = it }
            }
        }

        /**
         * Exception thrown when no location permissions are granted.
         */
        class NoLocationPermissionException() : Exception("No location permissions were granted")

        /**
         * Exception thrown when the returned currentLocation is null.
         */
        class CurrentLocationNullException() : Exception("Current location is null")

        /**
         * Exception thrown when the location provider is not available.
         */
        class LocationProviderUnavailableException() : Exception("Location provider is not available")
    }
}
