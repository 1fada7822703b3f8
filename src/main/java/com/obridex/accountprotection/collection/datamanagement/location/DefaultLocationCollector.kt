/*
 * Implements LocationCollector as a lazily built singleton: the blocking, suspending and callback
 * fetch methods all hand the strategy to the LocationFetcher in dataSource, while the two enable
 * checks read separate configuration, SdkConfigHolder for location events and configProvider's
 * model for collection itself.
 */
package com.obridex.accountprotection.collection.datamanagement.location

import android.content.Context
import a.SessionInfo
import geolocation.LocationCollectionRequest
import locationconfig.LocationFetchConfig as LocationCollectionStrategy
import config.RiskIdConfigManager as LocationConfigProvider
import c.SdkConfigHolder
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import kotlinx.coroutines.runBlocking

internal class DefaultLocationCollector(private val context: Context) : LocationCollector {

    /**
     *  LocationDataSource is responsible for handling location update requests via fetchLocation().
     *  @see LocationDataSource
     */
    internal val dataSource = LocationFetcher.getInstance(context)

    /**
     *  LocationConfigProvider provides the location collection configuration.
     *  @see LocationConfigProvider
     */
    private val configProvider = LocationConfigProvider.getInstance(context)

    override fun isLocationEventsEnabled() : Boolean {
        val config = SdkConfigHolder.config

        // No SDK config yet means location events are off.
        return config?.enableLocationEvents ?: false
    }

    /**
     * runBlocking holds the calling thread until the fetch returns a SessionInfo or null.
     */
    @Throws(InterruptedException::class)
    override fun fetchLocationBlocking(strategy: LocationCollectionStrategy): SessionInfo? =
        runBlocking { dataSource.fetchLocation(strategy) }

    override suspend fun fetchLocation(request: LocationCollectionStrategy): SessionInfo? =
        dataSource.fetchLocation(request)

    /**
     * The request's own config is the strategy, and the result, null included, goes back through
     * onLocationResult.
     */
    override suspend fun collectLocation(request: LocationCollectionRequest) {
        val config = request.config
        val location = dataSource.fetchLocation(config)
        request.onLocationResult(location)
    }

    override fun isCollectionDisabled(): Boolean {
        val config = configProvider.model
        // A null model counts as disabled, just like isEnabled being false, and each such call
        // logs.
        val isDisabled = config == null || !config.isEnabled
        if (isDisabled) {
            TSLog.d(context, TSModuleInfoRiskIDImp,
                    "[location]: Location collection feature is disabled")
        }
        return isDisabled
    }

    /**
     * Singleton factory for LocationCollector.
     * @suppress
     */
    companion object LocationCollectorFactory {

        @Volatile
        private var instance: LocationCollector? = null

        /**
         * Get a singleton instance of [DefaultLocationCollector].
         *
         * @return a [DefaultLocationCollector] instance
         */
        @JvmStatic
        fun getInstance(context: Context): LocationCollector {
            // Double-checked locking: the second read inside synchronized keeps two threads from
            // both building an instance, and only the first caller's context is ever kept.
            return instance ?: synchronized(this@LocationCollectorFactory) {
                instance ?: DefaultLocationCollector(context).also { instance = it }
            }
        }
    }
}
