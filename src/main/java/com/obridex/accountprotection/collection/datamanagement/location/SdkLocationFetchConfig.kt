package com.obridex.accountprotection.collection.datamanagement.location

import android.app.Application
import locationconfig.LocationFetchConfig
import config.RiskIdConfigManager as SDKConfiguration

/**
 * Internal implementation of the [LocationFetchConfig] that uses the SDK's configuration
 * to determine location fetch parameters.
 *
 * This class is used internally by the SDK to provide location configuration
 * based on the SDK's configuration settings.
 */
internal class SdkLocationFetchConfig(private val context: Application) : LocationFetchConfig {

    /**
     * Gets the location fetch timeout from the SDK configuration.
     *
     * @return The query timeout in milliseconds, or a default value if not configured
     */
    override fun getFetchTimeout(): Long {
        // Uses 5000 ms when the SDK has no location configuration or no query timeout.
        return SDKConfiguration.getInstance(context).getLocationConfiguration()?.queryTimeout
            ?: 5000L
    }

    /**
     * Gets the location fetch strategy from the SDK configuration.
     *
     * @return The default location collection mode as a [LocationFetchStrategy],
     *         or [LocationFetchStrategy.ForceCurrentLocation]  if not configured
     */
    override fun getFetchStrategy(): LocationFetchStrategy {
        // Falls back to ForceCurrentLocation when no strategy is configured, so a missing setting
        // means a fresh location request.
        return SDKConfiguration.getInstance(context).getLocationConfiguration()?.defaultLocationFetchStrategy
            ?: LocationFetchStrategy.ForceCurrentLocation
    }
}
