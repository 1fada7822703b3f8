package com.obridex.accountprotection.collection.datamanagement.location

import android.content.Context
import locationconfig.LocationFetchConfig as LocationFetchRequest
import config.RiskIdConfigManager as LocationConfigProvider

/**
 * Represents a location fetch request that includes timeout and fetch strategy.
 * Fetch strategy may be overridden by the caller; otherwise, it comes from the location configuration.
 *
 * @constructor Creates instance of LocationRequest.
 * @param context Application context.
 * @param action The name of the action that triggered this location request. Used for looking up action-specific fetch strategy configuration.
 * @param fetchStrategy An optional fetch strategy to override any similar default or backend config.
 * @suppress
 */
internal class LocationRequest(
    private val context: Context,
    private val action: String,
    private val fetchStrategy: LocationFetchStrategy?
) : LocationFetchRequest {

    /**
     * Implementation of the LocationFetchRequest interface.
     *
     */
    override fun getFetchTimeout(): Long {
        // Without a loaded config the timeout falls back to 5 * 1000 = 5000, in milliseconds
        // judging by that product.
        return LocationConfigProvider.getInstance(context).model?.triggerActionQueryTimeout ?:
            (5 * 1000).toLong()
    }

    /**
     * A caller override wins unless it is Default, or LastKnown with value 0 or less; those defer
     * to config. A null override also passes the check and becomes ForceCurrentLocation, so a null
     * override never reaches the configured strategy.
     */
    override fun getFetchStrategy(): LocationFetchStrategy {
        val model = LocationConfigProvider.getInstance(context).model
        val modelStrategy = model?.actionLocationFetchStrategyMap?.get(action)

        /**
         * Fetch strategy may come from one of (in order of precedence):
         *  - the ActionLocationFetchStrategyMap
         *  - DefaultLocationFetchStrategy
         *  - ForceCurrentLocation
         */
        val strategy: LocationFetchStrategy = if (model == null || model.actionLocationFetchStrategyMap == null || modelStrategy == null) {
            // Order of fallback: action-specific entry, then the configured default, then
            // ForceCurrentLocation when there is no model at all.
            model?.defaultLocationFetchStrategy ?: LocationFetchStrategy.ForceCurrentLocation
        } else {
            modelStrategy
        }

        // Give priority to caller-specified override strategy
        return when {
            (fetchStrategy !is LocationFetchStrategy.Default &&
                    (fetchStrategy !is LocationFetchStrategy.LastKnown || fetchStrategy.value > 0)) ->
                fetchStrategy ?: LocationFetchStrategy.ForceCurrentLocation
            // Otherwise fall back to the configured strategy.
            else -> strategy
        }
    }
}
