/*
 * Gives a location fetch config that always asks for the last known location. Its timeout comes
 * from the SDK location configuration, or is 5000 ms when that configuration is absent.
 */
package com.obridex.accountprotection.collection.datamanagement.location

import android.content.Context
import locationconfig.LocationFetchConfig
import config.RiskIdConfigManager as SDKConfiguration

internal class LastKnownConfig(private val context: Context) : LocationFetchConfig {
    override fun getFetchTimeout(): Long {
        return SDKConfiguration.getInstance(context).getLocationConfiguration()?.queryTimeout
            ?: 5000L
    }

    override fun getFetchStrategy(): LocationFetchStrategy {
        return LocationFetchStrategy.ForceLastKnownLocation
    }
}
