package com.obridex.accountprotection.collection.datamanagement.location

/**
 * Defines different strategies for fetching device location.
 *
 * This sealed class represents the various location fetching approaches:
 * - [ForceCurrentLocation]: Always requests fresh current location
 * - [ForceLastKnownLocation]: Always returns cached last known location
 * - [LastKnown]: Returns last known location if within specified interval
 * - [Default]: Default location fetching behavior
 */
sealed class LocationFetchStrategy(
    open val value: Int
) {
    /**
     * Forces a request for fresh, current location from the location provider. Value 0
     */
    object ForceCurrentLocation : LocationFetchStrategy(0)

    /**
     * Forces use of the last known (cached) location. Value -1
     */
    object ForceLastKnownLocation : LocationFetchStrategy(-1)

    /**
     * Default location fetching behavior. Value -2
     */
    object Default : LocationFetchStrategy(-2)

    /**
     * Uses cached location if it's within the specified time interval.
     *
     * @property value The maximum age that a cached location can be considered valid
     */
    data class LastKnown(
        override val value: Int
    ) : LocationFetchStrategy(value) {

    }

    /**
     * Each strategy carries an Int value; ForceCurrentLocation is 0, ForceLastKnownLocation is -1
     * and Default is -2, while LastKnown carries its own value.
     */
    companion object {
        /**
         * Converts a [TSLocationCollectionMode] configuration to a corresponding location fetch strategy.
         * @param config The location collection configuration to convert
         * @return The corresponding [LocationFetchStrategy] or null if collection is disabled
         */
        fun fromConfig(config: TSLocationCollectionMode): LocationFetchStrategy? {
            // Disable is the only mode that maps to null, so callers must treat null as location
            // collection being off.
            return when (config) {
                TSLocationCollectionMode.Default -> Default
                TSLocationCollectionMode.ForceCurrent -> ForceCurrentLocation
                TSLocationCollectionMode.ForceLastKnown -> ForceLastKnownLocation
                is TSLocationCollectionMode.LastKnown -> LastKnown(config.validFor)
                TSLocationCollectionMode.Disable -> null
            }
        }
    }
}
