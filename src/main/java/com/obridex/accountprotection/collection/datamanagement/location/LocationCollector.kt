package com.obridex.accountprotection.collection.datamanagement.location

import a.SessionInfo
import geolocation.LocationCollectionRequest
import locationconfig.LocationFetchConfig

/** Location collection as the rest of the SDK uses it. */
interface LocationCollector {
    fun isLocationEventsEnabled(): Boolean
    /**
     * The blocking form of fetchLocation; both return null when no location is found.
     */
    fun fetchLocationBlocking(strategy: LocationFetchConfig): SessionInfo?
    suspend fun fetchLocation(request: LocationFetchConfig): SessionInfo?
    suspend fun collectLocation(request: LocationCollectionRequest)
    fun isCollectionDisabled(): Boolean
}
